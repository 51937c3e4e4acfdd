/*
 * Shows the seller's sold orders in a pull-to-refresh list that loads more pages on scroll. It
 * acts as the view for ItemHaveSellFragmentPre, which fetches pages and calls back through the
 * ItemHaveSellFragmentIV methods. The status filter lives in sellQueryStatus and is mirrored in
 * the host AccountActivity. Each time the page becomes visible it shows the header filter button
 * and reloads page 1 if the activity's status differs. Picking a filter in MoreStationActivity,
 * coming back from an order screen, or receiving the FRESH_ITEM_SELLER broadcast reloads page 1
 * with the current filter.
 */
package com.zenvoro.kkh.person.order.seller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.bean.HaveBoughtBean;
import com.zenvoro.kkh.person.view.AccountActivity;
import com.zenvoro.kkh.person.view.MoreStationActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 已售出
 */

public class ItemHaveSellFragment extends BaseFragment implements ItemHaveSellFragmentIV {
    @ViewInject(R.id.list_view)
    private LoadMoreListView mListView;

    @ViewInject(R.id.swipe_layout)
    private KKHPtrFrameLayout mySwipeRefreshLayout;

    private ItemHaveSellAdapter mAdapter;

    /**
     * True until iniEvent runs; while it is true, setUserVisibleHint does its work after a 500 ms
     * delay instead of at once.
     */
    private boolean isSellFragmentFirstIn = true;
    ItemHaveSellFragmentPre itemHaveSellFragmentPre;
    /**
     * Status filter sent with every page request; 0 means no filter, and the presenter then passes
     * the empty text "all" rather than "search".
     */
    int sellQueryStatus = 0;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.list_view_item, container, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Resets the filter each time the view is created, so a different status held by
        // AccountActivity is picked up the next time the page is shown.
        sellQueryStatus = 0;
        // Fills the @ViewInject fields from the inflated view; this must come before initListView,
        // which sets the adapter on mListView.
        ViewUtils.inject(this, getView());
        setPopTitleHeightWithOutTitleBar(50);
        showNetWorkPop();
        // Created before initListView because the adapter receives the presenter; its constructor
        // reads getContext(), so mActivity must already be set.
        itemHaveSellFragmentPre = new ItemHaveSellFragmentPre(this);
        initListView();
    }

    @Override
    protected void getData() {
        itemHaveSellFragmentPre.getData(true,sellQueryStatus);
    }

    private void initListView() {
        mAdapter = new ItemHaveSellAdapter(getActivity(), itemHaveSellFragmentPre);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void iniEvent() {
        // Scrolling to the end asks for the next page (isFirst false) with the same filter, and
        // the presenter appends that page.
        mListView.setLoadMoreDataListener(() -> itemHaveSellFragmentPre.getData(false,sellQueryStatus));
        mySwipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                itemHaveSellFragmentPre.getData(true,sellQueryStatus);
            }
        });
        mListView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            // Opens details only when the adapter has an item at that position.
            if (mAdapter.getItem(position) != null) {
                PhoneUtils.KKHCustomHitBuilder("my_account_list_into_order_detail_sell", 0L, "个人主页－进入账户－已买到", "个人主页_进入账户_已卖出_订单详情", null, "个人主页");
                // Passes this fragment and 2, the same number onActivityResult tests as
                // requestCode before reloading page 1.
                OrderForSellerActivity.newActivity(mActivity, this, String.valueOf(mAdapter.getItem(position).id), 2);
            }
        });
        isSellFragmentFirstIn = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing happens when the page is hidden; the header button is set up afresh each time
        // the page is shown.
        if (!isVisibleToUser) {
            return;
        }
        if (isSellFragmentFirstIn) {
            try {
                // The posted task checks visibility again, since the user may have left the page
                // during the 500 ms.
                getContext().findViewById(android.R.id.content).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!getUserVisibleHint()) {
                            return;
                        }
                        getContext().findViewById(R.id.iv_right_img).setVisibility(View.VISIBLE);
                        getContext().findViewById(R.id.iv_right_img).setOnClickListener(v -> {
                            PhoneUtils.KKHCustomHitBuilder("my_account_have_sell_order_choice", 0L, "个人主页－进入账户－已买到", "个人主页_进入账户_已卖出_筛选", null, "个人主页");
                            Intent intent = new Intent(getContext(), MoreStationActivity.class);
                            intent.putExtra("status", sellQueryStatus);
                            startActivityForResult(intent, AccountActivity.ACCOUNT_SELL_ITEM);
                        });
                        // The cast requires the host to be AccountActivity; a different status
                        // there replaces the local filter and reloads page 1 behind the loading
                        // popup.
                        if (sellQueryStatus != ((AccountActivity) mActivity).getQueryStatus()) {
                            sellQueryStatus = ((AccountActivity) mActivity).getQueryStatus();
                            showNetWorkPop();
                            itemHaveSellFragmentPre.getData(true, sellQueryStatus);
                        }
                    }
                }, 500L);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            getContext().findViewById(R.id.iv_right_img).setVisibility(View.VISIBLE);
            getContext().findViewById(R.id.iv_right_img).setOnClickListener(v -> {
                PhoneUtils.KKHCustomHitBuilder("my_account_have_sell_order_choice", 0L, "个人主页－进入账户－已买到", "个人主页_进入账户_已卖出_筛选", null, "个人主页");
                Intent intent = new Intent(getContext(), MoreStationActivity.class);
                intent.putExtra("status", sellQueryStatus);
                startActivityForResult(intent, AccountActivity.ACCOUNT_SELL_ITEM);
            });
            if (sellQueryStatus != ((AccountActivity) mActivity).getQueryStatus()) {
                sellQueryStatus = ((AccountActivity) mActivity).getQueryStatus();
                showNetWorkPop();
                itemHaveSellFragmentPre.getData(true, sellQueryStatus);
            }
        }

    }

    @Override
    public Activity getContext() {
        return mActivity;
    }

    @Override
    public void setRefreshing(boolean b) {
        // Ignores b: every call ends the pull-to-refresh animation, and the presenter only ever
        // passes false.
        mySwipeRefreshLayout.refreshComplete();
    }

    @Override
    public void setData(List<HaveBoughtBean.HaveBoughtMessageBean> list, String emptyText) {
        mAdapter.setData(list, emptyText);
    }

    @Override
    public void addAllItem(List<HaveBoughtBean.HaveBoughtMessageBean> list) {
        mAdapter.addAllItem(list);
    }

    @Override
    public void loadComplete() {
        mListView.loadComplete();
    }

    @Override
    public void notityDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void disMissNetWorkPop() {
        dismissNetWorkPop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==2&&resultCode==Constants.order_for_seller_activity){
            itemHaveSellFragmentPre.getData(true,sellQueryStatus);
        }
        if(requestCode==12&&resultCode==Constants.chose_express){
            itemHaveSellFragmentPre.getData(true,sellQueryStatus);
        }
        if(requestCode==111){
            itemHaveSellFragmentPre.getData(true,sellQueryStatus);
        }
        // Any result other than RESULT_OK is taken as the chosen status code. For example, a
        // resultCode of 3 sets sellQueryStatus to 3, stores it in AccountActivity and reloads page
        // 1 with that filter.
        if (requestCode == AccountActivity.ACCOUNT_SELL_ITEM && resultCode != Activity.RESULT_OK) {
            sellQueryStatus = resultCode;
            ((AccountActivity) mActivity).setQueryStatus(resultCode);
            showNetWorkPop();
            itemHaveSellFragmentPre.getData(true, sellQueryStatus);
        }
    }

    private ItemSellerReceiver itemSellerReceiver;

    /**
     * Reloads page 1 with the current filter whenever a FRESH_ITEM_SELLER broadcast arrives.
     */
    private class ItemSellerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            itemHaveSellFragmentPre.getData(true,sellQueryStatus);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        itemSellerReceiver = new ItemSellerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.FRESH_ITEM_SELLER);
        // Registered on attach and unregistered in onDetach, so the receiver reloads only while
        // the fragment is attached.
        getActivity().registerReceiver(itemSellerReceiver, filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().unregisterReceiver(itemSellerReceiver);
    }
}
