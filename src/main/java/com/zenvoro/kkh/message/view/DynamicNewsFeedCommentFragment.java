/*
 * Shows the comment notifications list of the news-feed screen, with pull-to-refresh and load-more
 * paging. The first getData call and every pull reload page 1 and replace the adapter's list.
 * Scrolling to the end requests the current page and appends it. After a refresh that returns a
 * non-empty list, the first item's id is saved as the max dynamic comment id. Success and error
 * both end the loading indicators.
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
import com.zenvoro.kkh.message.bean.DynamicMsg;
import com.zenvoro.kkh.message.bean.DynamicMsgContent;
import com.zenvoro.kkh.message.viewholder.DynamicMsgViewHolder;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.RecycleViewDivider;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.zhy.http.okhttp.bean.BaseBean;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class DynamicNewsFeedCommentFragment extends BaseFragment{
    private KKHPtrFrameLayout ptrFL;
    private LoadMoreRecyclerView mLoadMoreRV;
    private DynamicMsgAdapter mAdapter;
    /**
     * Next page for load-more: set to 2 after each refresh and incremented after each load-more
     * success, so a refresh followed by two load-mores requests pages 1, 2 and 3.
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
        mLoadMoreRV.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, 20,
                getContext().getResources().getColor(R.color.bg_page)));
        // TYPE_COMMENT is handed to every view holder the adapter creates.
        mAdapter = new DynamicMsgAdapter(getContext(), DynamicMsgViewHolder.TYPE_COMMENT);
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

        mLoadMoreRV.setLoadMoreDataListener(new LoadMoreRecyclerView.LoadMoreDataListener() {
            @Override
            public void loadMore() {
                loadData(false);
            }
        });
    }

    private void loadData(final boolean isRefresh){
        // A refresh always asks for page 1, whatever the value of page.
        NewInteractionUtils.getDynamicComment(isRefresh ? 1 : page, new NewInteractionUtils.RequestCompletedListener() {
            @Override
            public void onSuccess(Object o) {
                DynamicMsg response = (DynamicMsg) o;
                // Both indicators are stopped whichever action started the request, so neither
                // stays in its loading state.
                mLoadMoreRV.loadComplete();
                ptrFL.refreshComplete();
                if (isRefresh){
                    if (response.getData() != null && response.getData().getNotifications() != null){
                        mAdapter.setData(response.getData().getNotifications());
                        if (!response.getData().getNotifications().isEmpty()) {
                            // Saves the id of the list's first item; an empty list leaves the
                            // stored value unchanged.
                            PreferenceUtils.getInstance().saveMaxDynamicCommentID(response.getData().getNotifications().get(0).getId());
                        }
                    }
                    // page resets even when the response has no data, so the next load-more asks
                    // for page 2.
                    page = 2;
                }else {
                    if (response.getData() != null && response.getData().getNotifications() != null){
                        mAdapter.addData(response.getData().getNotifications());
                    }
                    // page advances even when the response carries no list.
                    page++;
                }
            }
        }, new NewInteractionUtils.RequestErrorListener() {
            @Override
            public void onError(BaseBean error) {
                // On error page is left unchanged, so the next load-more requests the same page
                // again.
                mLoadMoreRV.loadComplete();
                ptrFL.refreshComplete();
            }
        });
    }
}
