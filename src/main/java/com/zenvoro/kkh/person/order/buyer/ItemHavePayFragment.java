/*
 * Shows the buyer's purchased orders as a paged list, filtered by an integer query status. Loading
 * is handed to ItemHaveBuyFragmentPre, which reports back through the ItemHaveBuyFragmentIV
 * callbacks below to fill ItemHavePayAdapter and stop the refresh or load-more spinners. Full
 * reloads call getData with true, and load-more calls it with false. The filter status is shared
 * with the hosting AccountActivity: it is picked in MoreStationActivity, comes back as the result
 * code, and is re-read whenever this tab becomes visible. A broadcast and an event-bus key also
 * trigger reloads or row updates.
 */
package com.zenvoro.kkh.person.order.buyer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.bean.HaveBoughtBean;
import com.zenvoro.kkh.engine.EventListenerBus;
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

public class ItemHavePayFragment extends BaseFragment implements ItemHaveBuyFragmentIV {
    @ViewInject(R.id.list_view)
    private LoadMoreListView mListView;
    @ViewInject(R.id.swipe_layout)
    private KKHPtrFrameLayout mySwipeRefreshLayout;
    /**
     * Registered in onAttach and unregistered in onDetach, so it lives for the whole attachment,
     * not just while views exist.
     */
    private ItemHavePayReceiver itemHavePayReceiver;
    private ItemHavePayAdapter mAdapter;
    ItemHaveBuyFragmentPre itemHaveBuyFragmentPre;
    /**
     * Cleared at the end of iniEvent, so setUserVisibleHint only acts once the views, presenter
     * and listeners are set up.
     */
    private boolean isPayFragmentFirstIn = true;
    /**
     * Status passed to every request and sent to the filter picker; 0 until a filter is chosen.
     */
    private int payQueryStatus = 0;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.list_view_item, container, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Reset so a recreated view starts from status 0 even if the fragment instance survived.
        payQueryStatus = 0;
        ViewUtils.inject(this, getView());
        setPopTitleHeightWithOutTitleBar(50);
        showNetWorkPop();
        // Must be created before initListView, because the adapter is built with this presenter.
        itemHaveBuyFragmentPre = new ItemHaveBuyFragmentPre(this);
        initListView();
        // The event payload is cast to Integer and handed to the adapter; the null check covers
        // events that arrive before the adapter exists. The listener is removed in onDestroy.
        EventListenerBus.getInstance().addEventListener("publish_list_evaluate_from_order", (key, result) -> {
            if (mAdapter != null) {
                mAdapter.setPositionData(((Integer) result));
            }
        });
    }

    @Override
    protected void getData() {
        itemHaveBuyFragmentPre.getData(true, payQueryStatus);
    }

    private void initListView() {
        mAdapter = new ItemHavePayAdapter(getActivity(), itemHaveBuyFragmentPre);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void iniEvent() {
        // Only load-more passes false; refresh, filter changes and broadcasts all pass true.
        mListView.setLoadMoreDataListener(() -> itemHaveBuyFragmentPre.getData(false, payQueryStatus));

        mySwipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                itemHaveBuyFragmentPre.getData(true, payQueryStatus);
            }
        });
        // Rows whose adapter item is null are ignored, so the detail screen is never opened
        // without an order id.
        mListView.setOnItemClickListener((AdapterView.OnItemClickListener) (parent, view, position, id) -> {
            if (mAdapter.getItem(position) != null) {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("我的订单_订单详情", "我的订单_订单详情", "我的订单");
                // The numeric id is turned into a String by concatenating it with an empty string.
                OrderForbuyerActivity.newActivity(mActivity, mAdapter.getItem(position).id + "", false);
            }
        });
        getContext().findViewById(R.id.iv_right_img).setOnClickListener(v->{
            PhoneUtils.KKHSimpleHitBuilderWithTitle("我的订单_更多", "我的订单_更多", "我的订单");
            Intent intent = new Intent(getContext(), MoreStationActivity.class);
            intent.putExtra("status", payQueryStatus);
            PhoneUtils.KKHSimpleHitBuilderWithTitle("买家我的订单_筛选", "买家我的订单_筛选", "买家我的订单");
            // The picker's answer comes back as the result code, which onActivityResult reads as
            // the new status.
            startActivityForResult(intent, AccountActivity.ACCOUNT_BUY_ITEM);
        });
        isPayFragmentFirstIn = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skipped until iniEvent has run, since this can be called before the views and presenter
        // exist, and when the tab is hidden.
        if (!isPayFragmentFirstIn && isVisibleToUser) {
            getContext().findViewById(R.id.iv_right_img).setVisibility(View.VISIBLE);
            getContext().findViewById(R.id.iv_right_img).setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), MoreStationActivity.class);
                intent.putExtra("status", payQueryStatus);
                startActivityForResult(intent, AccountActivity.ACCOUNT_BUY_ITEM);

            });
            // Reloads only when another tab changed the shared status. For example, if this tab
            // holds 0 and the activity now holds 2, the tab adopts 2 and shows a fresh list. If
            // both hold 0, no request is made.
            if(payQueryStatus != ((AccountActivity) mActivity).getQueryStatus()){
                payQueryStatus = ((AccountActivity) mActivity).getQueryStatus();
                showNetWorkPop();
                itemHaveBuyFragmentPre.getData(true, payQueryStatus);
            }
        }
    }

    @Override
    public Activity getContext() {
        return mActivity;
    }

    @Override
    public void setRefreshing(boolean b) {
        // The argument is ignored; the pull-to-refresh animation is always ended.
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
    public void disMissNetWorkPop() {
        dismissNetWorkPop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 1 for request 1 reloads the list with the current filter unchanged.
        if (requestCode == 1 && resultCode == 1) {
            itemHaveBuyFragmentPre.getData(true, payQueryStatus);
        }
        // Any result other than RESULT_OK (-1) is taken as the chosen status. For example, a
        // result of 3 logs the old status, sets payQueryStatus to 3, stores it in the activity so
        // the other tabs pick it up, and reloads.
        if (requestCode == AccountActivity.ACCOUNT_BUY_ITEM && resultCode != Activity.RESULT_OK ) {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("买家我的订单_筛选_"+payQueryStatus, "买家我的订单_筛选_"+payQueryStatus, "买家我的订单");
            payQueryStatus = resultCode;
            ((AccountActivity) mActivity).setQueryStatus(resultCode);
            showNetWorkPop();
            itemHaveBuyFragmentPre.getData(true, payQueryStatus);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        itemHavePayReceiver = new ItemHavePayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.FRESH_ITEM_HAVE_PAY);
        getActivity().registerReceiver(itemHavePayReceiver, filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity.unregisterReceiver(itemHavePayReceiver);
    }

    private class ItemHavePayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the first page with status 0, whatever payQueryStatus currently holds, and
            // leaves that field unchanged.
            itemHaveBuyFragmentPre.getData(true, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initView so the bus no longer calls into this fragment's
        // adapter.
        EventListenerBus.getInstance().removeListener("publish_list_evaluate_from_order");
    }
}
