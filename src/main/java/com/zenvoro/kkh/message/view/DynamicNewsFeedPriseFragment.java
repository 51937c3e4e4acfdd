/*
 * Shows a pull-to-refresh list of prise notifications that loads more pages as it is scrolled.
 * initView sets up the list with an adapter in TYPE_PRISE mode, getData does a first refresh, and
 * iniEvent links pull-down to a refresh and the list's load-more callback to the next page. Both
 * paths go through loadData and share the page counter: a refresh always asks for page 1 and then
 * sets page to 2, while a load-more asks for the current page and then increments it.
 */
package com.zenvoro.kkh.message.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.message.adapter.DynamicMsgAdapter;
import com.zenvoro.kkh.message.viewholder.DynamicMsgViewHolder;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.RecycleViewDivider;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class DynamicNewsFeedPriseFragment extends BaseFragment {

    private KKHPtrFrameLayout ptrFL;
    private LoadMoreRecyclerView mLoadMoreRV;
    private DynamicMsgAdapter mAdapter;
    /**
     * Next page to ask for on load-more. After a refresh it is 2, and after two more successful
     * load-mores it is 4.
     */
    private int page = 1;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_list, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ptrFL = (KKHPtrFrameLayout) fragmentContentView.findViewById(R.id.swipe_layout);
        mLoadMoreRV = (LoadMoreRecyclerView) fragmentContentView.findViewById(R.id.list_view);

        mLoadMoreRV.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        mLoadMoreRV.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, 20, getContext().getResources().getColor(R.color.bg_page)));
        // TYPE_PRISE makes each row hide the comment tip and reply button and show the fixed prise
        // text.
        mAdapter = new DynamicMsgAdapter(getContext(), DynamicMsgViewHolder.TYPE_PRISE);
        mLoadMoreRV.setAdapter(mAdapter);
    }

    @Override
    protected void getData() {
        loadData(true);
    }

    @Override
    protected void iniEvent() {
        ptrFL.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });
        mLoadMoreRV.setLoadMoreDataListener(() -> loadData(false));
    }

    private void loadData(boolean isRefresh) {
        // Requests page 1 on refresh whatever page holds, so a refresh always restarts the list
        // from the top.
        NewInteractionUtils.getDynamicPrise(isRefresh ? 1 : page, response -> {
            // Both indicators are stopped before any branch, on success and on error alike, so a
            // spinner never stays on because of which path ran.
            mLoadMoreRV.loadComplete();
            ptrFL.refreshComplete();
            if (isRefresh) {
                if (response.getData() != null && response.getData().getNotifications() != null){
                    // Replaces the whole list, dropping rows added by earlier load-mores.
                    mAdapter.setData(response.getData().getNotifications());
                    if (!response.getData().getNotifications().isEmpty()) {
                        // Stores the id of the first notification in the response as the max id.
                        // The isEmpty check keeps get(0) from throwing on an empty list.
                        PreferenceUtils.getInstance().saveMaxDynamicPriseID(response.getData().getNotifications().get(0).getId());
                    }

                }
                // Set even when the response had no data, so the next load-more asks for page 2.
                page = 2;
            } else {
                if (response.getData() != null && response.getData().getNotifications() != null)
                    mAdapter.addData(response.getData().getNotifications());
                // Incremented even when no notifications came back, so a load-more on an empty
                // page still moves on to the next page.
                page++;
            }
        }, (e) -> {
            // The error path leaves page unchanged, so the next load-more asks for the same page
            // again.
            mLoadMoreRV.loadComplete();
            ptrFL.refreshComplete();
        });
    }
}
