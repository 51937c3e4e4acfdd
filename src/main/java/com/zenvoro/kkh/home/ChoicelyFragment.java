/*
 * Shows the featured product feed in a load-more RecyclerView inside a pull-to-refresh layout,
 * acting as the view that ChoicelyFragmentPre drives. initView injects the views, creates the
 * presenter and registers a broadcast receiver, and getData asks the presenter for the first page.
 * The presenter answers through setFirstData, which builds the adapter and its sticky per-row
 * headers on the first non-null list and only swaps data afterwards, then addAllItem for later
 * pages and setRefresh/loadComplete to stop the indicators. addAllItem, getItemUser and
 * notityDataSetChanged use mAdapter directly, so they rely on setFirstData having run first.
 * onDestroy unregisters the receiver and clears the shared DataPool list the adapter publishes.
 */
package com.zenvoro.kkh.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.bean.ChoiceProductBean;
import com.zenvoro.kkh.bean.PersonBean;
import com.zenvoro.kkh.home.presenter.ChoicelyFragmentPre;
import com.zenvoro.kkh.home.viewInterface.ChoicelyFragmentIV;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DataPool;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ShowRedPocketListener;
import com.zenvoro.kkh.utils.ShowSignatureViewListener;
import com.zenvoro.kkh.view.ItemVisibilityAdapter;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.StickyRecyclerHeadersDecoration;
import com.zenvoro.kkh.view.StickyRecyclerHeadersTouchListener;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 精选首页Fragment
 */
public class ChoicelyFragment extends BaseFragment implements ChoicelyFragmentIV {

    /**
     * Both views stay null until ViewUtils.inject runs in initView, so every later method that
     * touches them depends on that call.
     */
    @ViewInject(R.id.refresh_layout)
    private KKHPtrFrameLayout mRefreshLayout;
    @ViewInject(R.id.recycler_view)
    public LoadMoreRecyclerView mRecyclerView;
    /**
     * Created only inside setFirstData, on the first non-null list; until then it is null.
     */
    private ChoicelyFragmentAdapter mAdapter;
    private ChoicelyFragmentPre homeFragmentPre;//p层
    /**
     * Set by the host, possibly never; each use checks for null first.
     */
    private ShowRedPocketListener showRedPocketListener;
    private ShowSignatureViewListener showSignatureViewListener;
    /**
     * Registered on mActivity in initView and unregistered in onDestroy, so broadcasts reach it
     * for the fragment's whole lifetime.
     */
    private ChoicelyFragmentPictureChangeReceiver choicelyFragmentPictureChangeReceiver;

    public void setShowRedPocketListener(ShowRedPocketListener showRedPocketListener) {
        this.showRedPocketListener = showRedPocketListener;
    }

    public void setShowSignatureViewListener(ShowSignatureViewListener showSignatureViewListener) {
        this.showSignatureViewListener = showSignatureViewListener;
    }

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.choicely_fragment, container, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must come before anything reads mRefreshLayout or mRecyclerView.
        ViewUtils.inject(this, getView());
        homeFragmentPre = new ChoicelyFragmentPre(this);
        showNetWorkPop(true);
        choicelyFragmentPictureChangeReceiver = new ChoicelyFragmentPictureChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("choicelyfragment_slide");
        // Only the "choicelyfragment_slide" action is subscribed, which is the one case the
        // receiver's switch handles.
        mActivity.registerReceiver(choicelyFragmentPictureChangeReceiver, intentFilter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) { // 统计当前页面
        super.setUserVisibleHint(isVisibleToUser);
        // Analytics are recorded only when the page becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            PhoneUtils.KKHCustomHitBuilder("main_page_choicly", 0L, "首页-精选", "精选", null, null);
        }
    }

    @Override
    public void setFirstData(List<ChoiceProductBean.ChoicelyProductDetail> list) {
        // A null list is ignored completely: no adapter is built and the signature callback does
        // not fire.
        if (list != null) {
            // Once the adapter exists, a refresh only replaces its rows; the layout manager,
            // decoration and listeners are wired a single time.
            if (mAdapter != null) {
                mAdapter.setData(list);
            } else {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                mRecyclerView.setLayoutManager(linearLayoutManager);
                mRecyclerView.setHasFixedSize(true);
                mAdapter = new ChoicelyFragmentAdapter(mActivity, homeFragmentPre, list);
                mRecyclerView.setAdapter(mAdapter);
                // The adapter gives every position its own header id, so each row gets its own
                // sticky header. A position counts as visible when it lies between the first and
                // last visible items, e.g. with items 3 to 7 on screen, 5 is visible and 8 is not.
                final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter, new ItemVisibilityAdapter() {
                    @Override
                    public boolean isPositionVisible(int position) {
                        return linearLayoutManager.findFirstVisibleItemPosition() <= position && linearLayoutManager.findLastVisibleItemPosition() >= position;
                    }
                });
                mRecyclerView.addItemDecoration(headersDecor);
                // A header tap is logged for analytics, then the presenter opens the user page for
                // that row's position.
                StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(mRecyclerView, headersDecor);
                touchListener.setOnHeaderClickListener(
                        (view, position, headerId) -> {
                            PhoneUtils.KKHCustomHitBuilder("home_page_user_homepage", 0L, "首页瀑布流", "首页_用户主页", null, "用户主页");
                            homeFragmentPre.intentToHotUser(position);
                        });
                mRecyclerView.addOnItemTouchListener(touchListener);
                // Invalidates the headers on full data changes (setData, notifyDataSetChanged) so
                // they are rebuilt for the new rows; inserts from addAllItem arrive as range
                // inserts and do not reach onChanged.
                mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        headersDecor.invalidateHeaders();
                    }
                });
            }
            // Fires after every non-null first page, both the initial load and later refreshes.
            if (showSignatureViewListener != null) {
                showSignatureViewListener.showSignatureView();
            }
        }
    }

    @Override
    protected void getData() {
        // Pull-to-refresh and the home tab re-click pass the same true flag, while load-more
        // passes false.
        homeFragmentPre.getHomeDataFromNet(true);
    }

    @Override
    protected void iniEvent() {
        mRecyclerView.setLoadMoreDataListener(() -> homeFragmentPre.getHomeDataFromNet(false));
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                homeFragmentPre.getHomeDataFromNet(true);
            }
        });
        // Reaching the scroll point for the red packet is forwarded to the host's listener, if one
        // was set.
        mRecyclerView.setOnScrollToOpenRedPocketListener(() -> {
            if (showRedPocketListener != null) {
                showRedPocketListener.showRedPocket(true);
            }
        });
        Fragment parentFragment = getParentFragment();
        // Only when nested in HomeFragment does a tab re-click scroll to the top and start the
        // refresh animation, which ends up in the same handler as pulling down.
        if (parentFragment != null && parentFragment instanceof HomeFragment) {
            HomeFragment homeFragment = (HomeFragment) parentFragment;
            homeFragment.addOnHomeFragmentTabClickListener(
                    () -> {
                        mRecyclerView.scrollToPosition(0);
                        mRefreshLayout.autoRefresh();
                    }
            );
        }
    }

    @Override
    public void setRefresh(boolean b) {
        // The flag is ignored; every call just ends the refresh animation.
        mRefreshLayout.refreshComplete();
    }

    @Override
    public void addAllItem(List<ChoiceProductBean.ChoicelyProductDetail> list) {
        mAdapter.addAllItem(list);
    }

    @Override
    public PersonBean getItemUser(int postion) {
        // A null entry yields an empty PersonBean instead of null; an out-of-range position still
        // throws from the list lookup.
        return mAdapter.getItem(postion) != null ? mAdapter.getItem(postion).user : new PersonBean();
    }

    @Override
    public void notityDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public Fragment getHomeFragment() {
        // The presenter receives the parent fragment, which is null when this fragment is not
        // nested.
        return getParentFragment();
    }

    @Override
    public void disMissNetWorkPop() {
        dismissNetWorkPop();
    }

    /**
     * Narrows the return type to Activity, so setFirstData's LinearLayoutManager is built with
     * mActivity as well.
     */
    @Override
    public Activity getContext() {
        return mActivity;
    }

    @Override
    public void loadComplete() {
        mRecyclerView.loadComplete();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the "MainScreen" page timing in the analytics agent.
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is redrawn only when both the request code and the result code match, and only
        // if the adapter has been built.
        if (requestCode == Constants.choicely_fragment_intent && resultCode == Constants.heart_detail_activity) {
            if (mAdapter != null) {
                notityDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the shared reference the adapter published so the list is not read after this
        // fragment is gone.
        DataPool.choicelyFragmentData = null;
        // Balances the registration made in initView on the same activity.
        mActivity.unregisterReceiver(choicelyFragmentPictureChangeReceiver);
    }

    private class ChoicelyFragmentPictureChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "choicelyfragment_slide":
                    int slidePosition = intent.getIntExtra("position", 0);
                    // A missing itemPosition falls back to -1 and is ignored; a missing position
                    // falls back to page 0. For example, position=2 with itemPosition=5 sets item
                    // 5's pager page to 2 and redraws the whole list so the bound row shows that
                    // page.
                    int itemPosition = intent.getIntExtra("itemPosition", -1);
                    if (itemPosition > -1) {
                        ChoiceProductBean.ChoicelyProductDetail item = mAdapter.getItem(itemPosition);
                        item.product.viewPagerCurrentItem = slidePosition;
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
