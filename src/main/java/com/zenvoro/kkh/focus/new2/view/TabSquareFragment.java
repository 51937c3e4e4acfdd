/*
 * Shows a pull-to-refresh list of square moments that pages further items as the user scrolls
 * down. getData loads the full set from SQUARE_ALL and gives it to the adapter. It keeps the last
 * moment id in mLastID as the paging cursor, which getGreateActivityData then sends as lastId to
 * SQUARE_GREATE and advances after appending each page. If SQUARE_ALL fails, the cursor resets to
 * 0 and paging starts from there. setUserVisibleHint counts visits in preferences and, on the
 * third, checks the user's moment count to decide whether to show a publish prompt.
 */
package com.zenvoro.kkh.focus.new2.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.bean.ActivityBean;
import com.zenvoro.kkh.bean.ActivityListBean;
import com.zenvoro.kkh.bean.FocusSquareBean;
import com.zenvoro.kkh.focus.square.FocusSquareAdapter;
import com.zenvoro.kkh.person.view.PublishDynamicActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.InternetBridge;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.zenvoro.kkh.view.recyclerviewdivider.HorizontalDividerItemDecoration;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

public class TabSquareFragment extends BaseFragment {

    private KKHPtrFrameLayout mHomePtrLayout;
    private LoadMoreRecyclerView mRecycleView;
    private WrapContentLinearLayoutManager mLinearLayoutManager;

    /**
     * Created on first use in getGreateActivityData and then reused; only the "lastId" key is ever
     * put, so each request overwrites the previous value.
     */
    private Map<String, String> mParamsMap;
    /**
     * Created in setRecycleView during iniEvent; getData's success callback dereferences it, so it
     * must exist before a SQUARE_ALL response arrives.
     */
    private FocusSquareAdapter adapter;

    private Context mContext;
    /**
     * Visit number on which the moment-count check runs; the later check against 3 uses the same
     * value.
     */
    private final int TIP_TIMES = 3;

    /**
     * Paging cursor sent as lastId: -1 until any data has loaded, 0 after a SQUARE_ALL error,
     * otherwise the id of the last moment shown.
     */
    private int mLastID = -1;

    /**
     * Starts true, so pull-to-refresh works before any scroll event arrives.
     */
    private boolean isScrollTop = true;

    /**
     * Zero means the first paging call always passes the 2000 ms throttle.
     */
    private long lastRequestTime = 0;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_square_tab, container, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mHomePtrLayout = (KKHPtrFrameLayout) fragmentContentView.findViewById(R.id.home_fresh_view);
        mRecycleView = (LoadMoreRecyclerView) fragmentContentView.findViewById(R.id.home_recycler);
        mLinearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        mRecycleView.setLayoutManager(mLinearLayoutManager);

        mRecycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.background_common)
                .sizeResId(R.dimen.margin_ms)
                .build());
        // Once this is false, later visibility changes hide the parent's tab label and log a hit.
        isFirstCreate = false;
    }

    @Override
    protected void getData() {
        InternetBridge.getInstance().sendPost(Constants.SQUARE_ALL, FocusSquareBean.class, null,
                new NetWorkResponseListener<FocusSquareBean>() {
                    @Override
                    public void requestCompleted(FocusSquareBean response) {
                        adapter.setAllData(response);
                        mRecycleView.loadCompleteImmediately();
                        mHomePtrLayout.refreshComplete();
                        // On a null or empty list, mLastID and the stored news time stay as they
                        // were.
                        if (response.getMomentChoiceList() != null && response.getMomentChoiceList().size() > 0) {
                            // The last item's moment id becomes the cursor; for ids 50, 42, 37 the
                            // next page is requested with lastId=37.
                            mLastID = response.getMomentChoiceList().get(response.getMomentChoiceList().size() - 1).getMoment().getId();
                            // The first item's check time is stored as the newest known time.
                            setLastNewsTime(response.getMomentChoiceList().get(0).getCheckTime());
                        }
                        ((DynamicFragment) getParentFragment()).setTabRedDotVisibility(1, View.GONE);
                    }

                    @Override
                    public void requestError(BaseBean baseBean) {
                        // Falls back to paging from cursor 0; this fallback is dropped if a page
                        // request ran in the last 2000 ms.
                        mLastID = 0;
                        getGreateActivityData();
                        mHomePtrLayout.refreshComplete();
                    }

                    @Override
                    public void netWorkError() {
                        // Only stops the refresh spinner; the list and cursor are left untouched.
                        mHomePtrLayout.refreshComplete();
                    }
                });
    }

    @Override
    protected void iniEvent() {
        // Must be set before setRecycleView, because the adapter is built from this context.
        mContext = getActivity();
        PtrHandler handler = new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh may start only when the list is scrolled fully to the top.
                return isScrollTop;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                getData();
            }
        };
        mHomePtrLayout.setPtrHandler(handler);
        setRecycleView();
    }

    private void setRecycleView() {
        mRecycleView.setLoadMoreDataListener(() -> {
            getGreateActivityData();
        });

        mRecycleView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is false only at the top; any other position, including
                // the bottom, clears the flag.
                if (!mRecycleView.canScrollVertically(-1)) {
                    isScrollTop = true;
                } else {
                    if (!recyclerView.canScrollVertically(1)) {// 手指不能向上滑动
                        isScrollTop = false;
                    } else {// 手指可以向上滑动
                        isScrollTop = false;
                    }
                }
            }
        });

        // The adapter is attached here, after the listeners are set.
        adapter = new FocusSquareAdapter(mContext);
        mRecycleView.setAdapter(adapter);
    }

    private void getGreateActivityData() {

        // Calls within 2000 ms of the previous request are dropped, not queued. For example, after
        // a request at t=10000, a call at 11500 returns at once and a call at 12000 goes through.
        // This also applies to the error fallback in getData. A dropped call still ends the
        // load-more, so the footer does not stay stuck.
        if (System.currentTimeMillis() - lastRequestTime < 2000) {
            mRecycleView.loadCompleteImmediately();
            return;
        }
        // Stamped when the request is sent, not when it answers, so the throttle window counts
        // from the send.
        lastRequestTime = System.currentTimeMillis();
        if (mParamsMap == null) {
            mParamsMap = new HashMap<>();
        }
        mParamsMap.put("lastId", String.valueOf(mLastID));
        InternetBridge.getInstance().sendPost(Constants.SQUARE_GREATE, ActivityListBean.class, mParamsMap,
                new NetWorkResponseListener<ActivityListBean>() {
                    @Override
                    public void requestCompleted(ActivityListBean response) {
                        // An empty page ends load-more but keeps the cursor, so the next load-more
                        // asks for the same lastId again.
                        if (response == null
                                || response.getData() == null
                                || response.getData().size() == 0) {
                            ToastUtil.showToastText("没有更多数据啦");
                            mRecycleView.loadCompleteImmediately();
                        } else {
                            adapter.add(response.getData());
                            // Advances the cursor to the last appended moment after the items are
                            // added.
                            mLastID = response.getData().get(response.getData().size() - 1).getMoment().getId();
                            mRecycleView.loadCompleteImmediately();
                        }
                    }

                    @Override
                    public void requestError(BaseBean baseBean) {
                        // On any failure the cursor is unchanged, so a retry repeats the same
                        // page.
                        mRecycleView.loadCompleteImmediately();
                    }

                    @Override
                    public void netWorkError() {
                        mRecycleView.loadCompleteImmediately();
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!isFirstCreate) {
                ((DynamicFragment) getParentFragment()).setTabLabelVisibility(1, View.GONE);
                PhoneUtils.KKHSimpleHitBuilder("关注页面_广场tab", "关注页面");
            }
            //弹框判断
            if (PreferenceUtils.getInstance().getPublishDynamicTag()) {
                return;
            } else {
                // With a stored count n, n=2 triggers the async moment-count check and then
                // increments to 3, n=0 or 1 only increments, and n≥3 returns without incrementing,
                // so the counter stops at 3.
                if (TIP_TIMES == PreferenceUtils.getInstance().getScanSquareTimes() + 1) {
                    getUserMomentCount();
                } else if (PreferenceUtils.getInstance().getScanSquareTimes() + 1 > 3) {
                    return;
                }
                // Runs right after getUserMomentCount starts, without waiting for its response.
                PreferenceUtils.getInstance().addScanSquareTimes();
            }

        }
    }

    private void showPublishDialog() {
        // The positive button logs a hit and opens the publish screen; the negative button only
        // logs a hit.
        DialogUtils.showCustomDialog(mContext, R.string.dialog_content_publish_dynamic, R.string.dialog_btn_pos_join, R.string.dialog_btn_ng_common,
                () -> {
                    PhoneUtils.KKHSimpleHitBuilder("发布引导弹框_去发布", "发布引导弹框");
                    PublishDynamicActivity.newActivity(getContext());
                },
                () -> {
                    PhoneUtils.KKHSimpleHitBuilder("发布引导弹框_取消", "发布引导弹框");
                }, false);
    }

    /**
     * 设置动态页面标签页的最新动态时间
     */
    private void setLastNewsTime(long time) {
        // Saved to preferences, so the value outlives this fragment.
        PreferenceUtils.getInstance().setLastSquareDynamicNewsTime(time);
    }

    /**
     * 查询该用户发布的动态数，没有发布过或查询失败时弹出发布引导框
     */
    public void getUserMomentCount() {
        NewInteractionUtils.getUserMomentCount(PreferenceUtils.getInstance().getUserId(), bean -> {
            // Reads "num" from the response map and casts it to int; a count below 1 shows the
            // prompt.
            int count = (int) bean.getData().get("num");
            if (count < 1) {
                showPublishDialog();
            }
        }, result -> {
            // A failed query also shows the prompt.
            showPublishDialog();
        });
    }
}
