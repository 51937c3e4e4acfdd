/*
 * Shows one user's posted moments as a paged list and keeps that list in step with delete and like
 * events that arrive by broadcast. initView reads the user id from the arguments, builds the
 * vertical recycler with its adapter and registers this fragment with the shared
 * DynamicBroadCastReceiver under TAG. getData starts the first refresh, and iniEvent adds
 * load-more and tab-refresh hooks that both go through loadData. loadData and its callback share
 * the paging cursor held in lastTime and pageNum. onDestroy removes the registration made in
 * initView.
 */
package com.zenvoro.kkh.person.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.person.adapter.PersonalWardrobeDynamicAdapter;
import com.zenvoro.kkh.person.bean.PersonalDynamicListBean;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DynamicBroadCastReceiver;
import com.zenvoro.kkh.utils.InternetBridge;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.DeleteCommentPop;
import com.zenvoro.kkh.view.FeedBackPop;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.recyclerviewdivider.HorizontalDividerItemDecoration;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import java.util.HashMap;
import java.util.Map;

public class PersonalWardrobeDynamicFragment extends BaseFragment implements DynamicBroadCastReceiver.BroadCastReceiverListener {
    private LoadMoreRecyclerView mRecyclerView;
    private PersonalWardrobeDynamicAdapter mAdapter;
    public FeedBackPop mFeedBackPop;
    public DeleteCommentPop mDeletePop;
    private TextView mDynamicNum;
    public static final String TAG = "personal_wardrobe_dynamic";
    /**
     * User whose moments are listed, taken from the "userID" argument; it is -1 when the argument
     * is absent.
     */
    private int masterID;
    public static int DYNAMIC_TYPE_NORMAL = 1;
    public static int DYNAMIC_TYPE_NEW = 2;
    /**
     * Creation time of the last moment received so far, sent as the paging cursor; 0 means no
     * cursor, so the parameter is left out.
     */
    private long lastTime = 0;
    /**
     * Next page number to request; it starts at 1 and goes up by one after each successful
     * response.
     */
    private int pageNum = 1;
    private RelativeLayout mEmptyRL;
    private RelativeLayout guideRL;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_personal_wardrobe_dynamic, container, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        masterID = getArguments().getInt("userID", -1);
        mRecyclerView = (LoadMoreRecyclerView) fragmentContentView.findViewById(R.id.personal_wardrobe_dynamic_recycler);
        mDynamicNum = (TextView) fragmentContentView.findViewById(R.id.dynamic_numTV);
        mEmptyRL = (RelativeLayout) fragmentContentView.findViewById(R.id.dynamic_emptyRL);
        guideRL = (RelativeLayout) fragmentContentView.findViewById(R.id.guideRL);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).colorResId(R.color.background_common).sizeResId(R.dimen.margin_ms).build());
        mAdapter = new PersonalWardrobeDynamicAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);
        // Registers under TAG so that onReceiveDynamic gets broadcasts; the matching
        // removeInterface in onDestroy uses the same key and instance.
        DynamicBroadCastReceiver.getInstance().addInterface(TAG, this);
    }

    @Override
    protected void getData() {
        loadData(true);
    }

    @Override
    protected void iniEvent() {
        // Scrolling to the end requests the next page, while the parent activity's tab refresh
        // (tab index 1) reloads from the first page.
        mRecyclerView.setLoadMoreDataListener(new LoadMoreRecyclerView.LoadMoreDataListener() {
            @Override
            public void loadMore() {
                loadData(false);
            }
        });
        ((PersonalWardrobeActivity) getContext()).addOnTabRefreshListener(1, new PersonalWardrobeActivity.TabRefreshListener() {
            @Override
            public void onTabRefresh() {
                loadData(true);
            }
        });
    }

    /**
     * A refresh resets the cursor and replaces the adapter data; load-more keeps the cursor and
     * appends. For example, a refresh sends userId and pageNum=1 only; a reply of 10 moments sets
     * lastTime to the tenth moment's createTime and pageNum to 2, so the next load-more sends both
     * lastTime and pageNum=2.
     */
    public void loadData(final boolean isRefresh) {
        if (isRefresh) {
            lastTime = 0;
            pageNum = 1;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + masterID);
        if (lastTime != 0) {
            params.put("lastTime", "" + lastTime);
        }
        params.put("pageNum", "" + pageNum);
        InternetBridge.getInstance().sendPost(Constants.PERSONAL_DYNAMIC_LIST, PersonalDynamicListBean.class, params, new NetWorkResponseListener<PersonalDynamicListBean>() {
            @Override
            public void requestCompleted(PersonalDynamicListBean response) {
                // The cursor moves only when the page is non-empty, but pageNum still goes up on
                // an empty page.
                int momentsSize = response.getData().getMoments().size();
                if (response.getData().getMoments().size() > 0) {
                    lastTime = response.getData().getMoments().get(momentsSize - 1).getMoment().getCreateTime();
                }
                pageNum += 1;
                if (isRefresh) {
                    //根据后台数据来展示
                    mAdapter.setData(response.getData().getMoments());
                    // Visibility follows the server's total count rather than the size of the
                    // returned page.
                    if (response.getData().getTotals() <= 0){
                        mDynamicNum.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        // The logged-in user viewing their own empty list sees the guide panel;
                        // anyone else sees the plain empty panel.
                        if (masterID == PreferenceUtils.getInstance().getUserId()){
                            guideRL.setVisibility(View.VISIBLE);
                            mEmptyRL.setVisibility(View.GONE);
                        }else {
                            mEmptyRL.setVisibility(View.VISIBLE);
                            guideRL.setVisibility(View.GONE);
                        }

                    }else {
                        mDynamicNum.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mEmptyRL.setVisibility(View.GONE);
                        guideRL.setVisibility(View.GONE);
                    }
                    // The count text is set even when its view has just been hidden.
                    mDynamicNum.setText(response.getData().getTotals()+"条动态");
                } else {
                    // Appended pages leave the count text and the empty-state panels as they are.
                    mAdapter.addData(response.getData().getMoments());
                }
                // Each of the three callbacks ends the loading state, so the list can start
                // another load-more after a success, a server error or a network failure.
                mRecyclerView.loadComplete();
            }
            @Override
            public void requestError(BaseBean baseBean) {
                mRecyclerView.loadComplete();
            }
            @Override
            public void netWorkError() {
                mRecyclerView.loadComplete();
                ToastUtil.showToastText("请检测您的网络设置");
            }
        });
    }

    /**
     * The list row is removed only after the server reports success, using the position captured
     * when the call was made.
     */
    public void deleteDynamic(int momentId, final int position) {
        NewInteractionUtils.deleteMoment(momentId, new NewInteractionUtils.RequestCompletedListener() {
            @Override
            public void onSuccess(Object response) {
                ToastUtil.showToastText("删除成功");
                mAdapter.removeData(position);
            }
        });
    }

    @Override
    public void onReceiveDynamic(Intent intent) {
        if (intent == null) {
            return;
        }
        String key = intent.getStringExtra("key");
        int position = intent.getIntExtra("position", -1);
        String operation = intent.getStringExtra("operation");
        // Broadcasts whose key is not this fragment's TAG are ignored, as are those without an
        // operation.
        if (TextUtils.isEmpty(key) || !key.equals(TAG) || TextUtils.isEmpty(operation)) {
            return;
        }
        if (operation.equals("delete")) {
            // A delete without a position is dropped, because removeData needs an index.
            if (position == -1 || mAdapter == null) {
                return;
            }
            mAdapter.removeData(position);
            // When the last item is removed, the view switches to the same empty state that a
            // refresh with zero totals shows.
            if (mAdapter.getItemCount() == 0){
                mDynamicNum.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                if (masterID == PreferenceUtils.getInstance().getUserId()){
                    guideRL.setVisibility(View.VISIBLE);
                    mEmptyRL.setVisibility(View.GONE);
                }else {
                    mEmptyRL.setVisibility(View.VISIBLE);
                    guideRL.setVisibility(View.GONE);
                }

            }
        } else if (operation.equals("praise")) {
            if (position != -1) {
                int lType = intent.getIntExtra("lType", -1);
                // The like update needs both a position and an lType; if either extra is missing,
                // nothing changes.
                if (lType != -1) {
                    mAdapter.resetLikeData(lType, position);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DynamicBroadCastReceiver.getInstance().removeInterface(TAG, this);
    }
}
