/*
 * Shows a paged list of editor-choice enrolment records fetched by POST. Pulling down reloads from
 * the first page, and reaching the end of the list appends the next page. setContentView grabs the
 * empty-state views, initView binds the list to its adapter, getData starts the first load, and
 * iniEvent routes both gestures to getDataFromNet. Every load shares pageNum, which only a
 * successful reply advances.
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
import com.zenvoro.kkh.person.adapter.EnrolEditorChoiceHistoryAdapter;
import com.zenvoro.kkh.person.bean.EnrolEditorChoiceHistoryBean;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.InternetBridge;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

public class EnrolEditorChoiceHistoryFragment extends BaseFragment {

    private KKHPtrFrameLayout mPtrFrameLayout;
    private LoadMoreListView mListView;
    private EnrolEditorChoiceHistoryAdapter mAdapter;
    private RelativeLayout mEmptyRl;
    private ImageView mEmptyIconIv;
    private TextView mEmptyBottomTv;

    /**
     * Number of the next page to request. A first-page load resets it to 1, and a successful reply
     * sets it to one past the page received.
     */
    private int pageNum = 1;
    private int pageSize = 12;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_enrol_editor_choice_history, container, false);
        mEmptyRl = (RelativeLayout) view.findViewById(R.id.empty_content);
        mEmptyIconIv = (ImageView) view.findViewById(R.id.empty_icon);
        mEmptyBottomTv = (TextView) view.findViewById(R.id.empty_bottom_txt);
        return view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // These two views are looked up through the host activity, not the inflated view, so their
        // ids must be reachable from the activity's window when initView runs.
        mPtrFrameLayout = (KKHPtrFrameLayout) mActivity.findViewById(R.id.editor_choice_history_ptr_layout);
        mListView = (LoadMoreListView) mActivity.findViewById(R.id.editor_choice_listview);

        // Relies on setContentView having run first, since mEmptyBottomTv is assigned there.
        mEmptyBottomTv.setText(R.string.enrol_history_empty);

        mAdapter = new EnrolEditorChoiceHistoryAdapter(mActivity);
        mListView.setAdapter(mAdapter);

    }

    @Override
    protected void getData() {
        getDataFromNet(true);
    }

    /**
     * Requests one page. On success it replaces the rows when isFirstPage is true and appends them
     * otherwise. Every callback ends by stopping both the refresh and the load-more indicators.
     */
    private void getDataFromNet(final boolean isFirstPage) {
        if (isFirstPage) {
            pageNum = 1;
        }
        // Snapshot of the page this call asks for, compared with the shared pageNum when the reply
        // arrives.
        final int requestedPage = pageNum;
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));

        InternetBridge.getInstance().sendPost(Constants.ENROL_EDITOR_CHOICE_HISTORY,
                EnrolEditorChoiceHistoryBean.class, params, new NetWorkResponseListener<EnrolEditorChoiceHistoryBean>() {
                    @Override
                    public void requestCompleted(EnrolEditorChoiceHistoryBean response) {
                        // Drops a load-more reply if pageNum moved while it was in flight.
                        // Example: a load-more asks for page 3, then a refresh resets pageNum to 1
                        // and its reply sets it to 2. The page-3 reply sees 3 != 2 and is
                        // discarded rather than appended. First-page replies are never dropped.
                        if (!isFirstPage && requestedPage != pageNum) {
                            mListView.loadComplete();
                            return;
                        }
                        if (isFirstPage) {
                            mAdapter.setData(response.getData().getList());
                            // A null or empty first page swaps the list for the empty-state views,
                            // and any rows swap them back.
                            if (response.getData().getList() == null || response.getData().getList().size() == 0) {
                                mEmptyRl.setVisibility(View.VISIBLE);
                                mEmptyIconIv.setVisibility(View.VISIBLE);
                                mEmptyBottomTv.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            } else {
                                mEmptyRl.setVisibility(View.GONE);
                                mEmptyIconIv.setVisibility(View.GONE);
                                mEmptyBottomTv.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mAdapter.addData(response.getData().getList());
                        }
                        // Derived from the snapshot, so a page-1 reply always leaves pageNum at 2
                        // whatever it held meanwhile.
                        pageNum = requestedPage + 1;
                        mPtrFrameLayout.refreshComplete();
                        mListView.loadComplete();
                    }

                    @Override
                    public void requestError(BaseBean baseBean) {
                        // Errors leave pageNum unchanged, so the next load-more asks for the same
                        // page again.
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
                getDataFromNet(false);
            }
        });

        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getDataFromNet(true);
            }
        });
    }

}
