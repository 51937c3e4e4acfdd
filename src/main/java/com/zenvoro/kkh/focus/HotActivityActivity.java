/*
 * Shows a paged feed of hot activity items with pull-to-refresh at the top and load-more at the
 * bottom. initView records a push hit when a push id arrives and sends users who are not logged in
 * to phone verification, setting Constants.pushLogin so that onResume can react when they come
 * back. It then requests the first page. setViewEvent wires the header, refresh, load-more and
 * scroll handlers to the adapter. loadData accepts at most one request per two seconds, replaces
 * or appends rows, and keeps the last moment id as the paging cursor.
 */
package com.zenvoro.kkh.focus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.ActivityBean;
import com.zenvoro.kkh.bean.ActivityListBean;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.InternetBridge;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.zenvoro.kkh.view.recyclerviewdivider.HorizontalDividerItemDecoration;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 热门动态聚合页
 */
public class HotActivityActivity extends BaseActivity {

    private HeadView mHeadView;
    private KKHPtrFrameLayout mHomePtrLayout;
    private LoadMoreRecyclerView mRecycleView;
    /**
     * Read by checkCanDoRefresh, so pull-to-refresh starts only while the list sits at its top;
     * onScrolled keeps it current.
     */
    boolean isScrollTop = true;
    private HotActivityAdapter adapter;
    private ActivityListBean data;
    /**
     * Time in milliseconds of the last request sent; 0 lets the first call through the two-second
     * throttle.
     */
    private long lastRequestTime = 0L;
    /**
     * Moment id of the last loaded row, sent as lastId on load-more; -1 until a non-empty page has
     * arrived.
     */
    private int mLastID;
    /**
     * Lets onResume skip the resume that follows creation, so pushLogin is acted on only when the
     * user returns from verification.
     */
    private boolean firstStart = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hot_activity);
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHomePtrLayout = (KKHPtrFrameLayout) findViewById(R.id.home_fresh_view);
        mRecycleView = (LoadMoreRecyclerView) findViewById(R.id.home_recycler);
        mRecycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).
                colorResId(R.color.background_common).sizeResId(R.dimen.margin_ms).build());

        mLastID = -1;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            PushBean pushBean = (PushBean) bundle.getSerializable("pushBean");
            String pushId = bundle.getString("push_id");
            // The hit is recorded only for a present, non-empty push_id.
            if (pushId != null && !pushId.isEmpty()) {
                PhoneUtils.KKHCustomHitBuilder("push_" + pushId, 0, "推送", "推送消息_" + pushId, null, null);
            }

            // The flag tells onResume, once the user is back from verification, to either close
            // this page or reload it.
            if (!ActivityUtil.isLoginUser()) {
                Constants.pushLogin = true;
                Intent intent = new Intent(this, PhoneVerificationActivity.class);
                startActivity(intent);
            }
            // A logged-in user arriving without a pushBean clears the flag, so onResume does
            // nothing extra.
            if (pushBean == null && ActivityUtil.isLoginUser())
                Constants.pushLogin = false;
        } else if (!ActivityUtil.isLoginUser()) {
            Constants.pushLogin = true;
            Intent intent = new Intent(this, PhoneVerificationActivity.class);
            startActivity(intent);
        }

        loadData(true);
    }

    @Override
    protected void setViewEvent() {
        super.setViewEvent();
        mHeadView.setLeftClickListener(() -> {
            PhoneUtils.KKHSimpleHitBuilder("热门动态聚合页面_返回", "热门动态聚合页面");
            finish();
        });

        PtrHandler handler = new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return isScrollTop;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        };
        mHomePtrLayout.setPtrHandler(handler);
        // Load-more passes false so the request carries the lastId cursor.
        mRecycleView.setLoadMoreDataListener(() -> loadData(false));
        mRecycleView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any position other than the very top clears the flag, which blocks
                // pull-to-refresh while scrolled down.
                if (!mRecycleView.canScrollVertically(-1)) {// 到达顶部
                    isScrollTop = true;
                } else if(!recyclerView.canScrollVertically(1)){// 到达底部
                    isScrollTop = false;
                }else {
                    isScrollTop = false;
                }
            }

        });
        adapter = new HotActivityAdapter(this);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setAdapter(adapter);
    }

    public void loadData(final boolean isRefresh) {
        // A call at t=1500 ms after one at t=0 returns here because 1500 < 2000; it still ends
        // both spinners so neither stays stuck.
        if (System.currentTimeMillis() - lastRequestTime < 2000) {
            mRecycleView.loadCompleteImmediately();
            mHomePtrLayout.refreshComplete();
            return;
        }
        lastRequestTime = System.currentTimeMillis();

        Map<String, String> mParamsMap = new HashMap<>();
        // A refresh omits lastId to get the first page; load-more sends the cursor, e.g.
        // lastId=57.
        if (!isRefresh) {
            mParamsMap.put("lastId",String.valueOf(mLastID));
        }
        InternetBridge.getInstance().sendPost(Constants.HOT_ACTIVITY_ACTIVITY, ActivityListBean.class, mParamsMap, new NetWorkResponseListener<ActivityListBean>() {
            @Override
            public void requestCompleted(ActivityListBean response) {
                mRecycleView.loadCompleteImmediately();
                mHomePtrLayout.refreshComplete();
                data = response;
                // On an empty page the cursor is left as it was, so the next load-more asks with
                // the same lastId.
                if (data == null || data.getData() == null || data.getData().size() == 0) {
                    ToastUtil.showToastText("没有更多数据啦");
                    return;
                }
                if (isRefresh) {
                    adapter.setData(data.getData());
                } else {
                    adapter.addData(data.getData());
                }
                // If the page ends with a moment whose id is 57, the next load-more sends
                // lastId=57.
                mLastID = data.getData().get(data.getData().size() - 1).getMoment().getId();
            }

            @Override
            public void requestError(BaseBean baseBean) {
                // On failure both spinners stop, and rows and cursor stay unchanged.
                mRecycleView.loadCompleteImmediately();
                mHomePtrLayout.refreshComplete();
            }

            @Override
            public void netWorkError() {
                mRecycleView.loadCompleteImmediately();
                mHomePtrLayout.refreshComplete();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the first resume with the flag set just clears firstStart; a later one finishes the
        // page if login still failed, otherwise it reloads from the first page.
        if (Constants.pushLogin) {
            if (!firstStart) {
                Constants.pushLogin = false;
                if (!ActivityUtil.isLoginUser()) {
                    finish();
                } else {
                    loadData(true);
                }
            }
            firstStart = false;
        }
    }
}
