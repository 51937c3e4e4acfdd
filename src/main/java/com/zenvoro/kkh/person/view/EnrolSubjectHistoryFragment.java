/*
 * Lists subject enrolment records page by page, using the same flow as the editor-choice tab. A
 * first-page load from getData or pull-to-refresh replaces the list, a load-more appends the next
 * page, and the shared pageNum advances only on success. Its request carries the app version name
 * instead of a page size. It reads the record list directly from response.getData(). Failures stop
 * both loading indicators and leave pageNum unchanged.
 */
package com.zenvoro.kkh.person.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.person.adapter.EnrolSubjectHistoryAdapter;
import com.zenvoro.kkh.person.bean.EnrolSubjectHistoryBean;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.InternetBridge;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

public class EnrolSubjectHistoryFragment extends BaseFragment {

    private KKHPtrFrameLayout mPtrFrameLayout;
    private LoadMoreListView mListView;
    private EnrolSubjectHistoryAdapter mAdapter;

    private RelativeLayout mEmptyRl;
    private ImageView mEmptyIconIv;
    private TextView mEmptyBottomTv;

    private int pageNum = 1;
    private int pageSize = 12;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        // The empty-state views are found in the inflated view here, so initView can set their
        // text.
        View view = inflater.inflate(R.layout.fragment_enrol_subject_history, container, false);
        mEmptyRl = (RelativeLayout) view.findViewById(R.id.empty_content);
        mEmptyIconIv = (ImageView) view.findViewById(R.id.empty_icon);
        mEmptyBottomTv = (TextView) view.findViewById(R.id.empty_bottom_txt);
        return view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Found through the host activity rather than this fragment's view; the ids must be
        // reachable there when initView runs.
        mPtrFrameLayout = (KKHPtrFrameLayout) mActivity.findViewById(R.id.subject_history_ptr_layout);
        mListView = (LoadMoreListView) mActivity.findViewById(R.id.subject_history_listview);

        mEmptyBottomTv.setText(R.string.enrol_history_empty);

        mAdapter = new EnrolSubjectHistoryAdapter(mActivity);
        mListView.setAdapter(mAdapter);

    }

    @Override
    protected void getData() {
        getDataFromNet(true);
    }

    /**
     * Fetches one page. When isFirstPage is true it resets to page 1 and replaces the adapter's
     * rows; otherwise it appends the page held in pageNum.
     */
    private void getDataFromNet(final boolean isFirstPage) {
        if (isFirstPage) {
            pageNum = 1;
        }
        // Kept so the reply can tell whether pageNum changed while the request was out.
        final int requestedPage = pageNum;
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        // Sent alongside the page number; no page size is included in this request.
        params.put("version", PhoneUtils.getVersionName(mActivity));

        InternetBridge.getInstance().sendPost(Constants.ENROL_SUBJECT_HISTORY, EnrolSubjectHistoryBean.class,
                params, new NetWorkResponseListener<EnrolSubjectHistoryBean>() {
                    @Override
                    public void requestCompleted(EnrolSubjectHistoryBean response) {
                        // Stale load-more replies are dropped but still end the load-more
                        // indicator. Example: a load-more requests page 4, then a pull-to-refresh
                        // resets pageNum to 1 before the reply lands. Since 4 != 1, those rows are
                        // not appended to a list the refresh will replace.
                        if (!isFirstPage && requestedPage != pageNum) {
                            mListView.loadComplete();
                            return;
                        }
                        if (isFirstPage) {
                            // The list goes to the adapter as returned. A null or empty result
                            // then hides the ListView and shows the empty-state views.
                            mAdapter.setData(response.getData());
                            if (response.getData() == null || response.getData().size() == 0) {
                                mEmptyRl.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                                mEmptyIconIv.setVisibility(View.VISIBLE);
                                mEmptyBottomTv.setVisibility(View.VISIBLE);
                            } else {
                                mEmptyRl.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                                mEmptyIconIv.setVisibility(View.GONE);
                                mEmptyBottomTv.setVisibility(View.GONE);
                            }
                        } else {
                            mAdapter.addData(response.getData());
                        }
                        // One past the page just received; for example, page 3 arriving sets
                        // pageNum to 4.
                        pageNum = requestedPage + 1;
                        mPtrFrameLayout.refreshComplete();
                        mListView.loadComplete();
                    }

                    @Override
                    public void requestError(BaseBean baseBean) {
                        // pageNum stays untouched, so the next load-more retries the same page.
                        mPtrFrameLayout.refreshComplete();
                        mListView.loadComplete();
                    }

                    @Override
                    public void netWorkError() {
                        mPtrFrameLayout.refreshComplete();
                        mListView.loadComplete();
                    }
                });
    }

    @Override
    protected void iniEvent() {
        mListView.setLoadMoreDataListener(new LoadMoreListView.LoadMoreDataListener() {
            @Override
            public void loadMore() {
                // Reaching the end of the list requests the next page.
                getDataFromNet(false);
            }
        });

        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh reloads from page 1.
                getDataFromNet(true);
            }
        });
    }

}
