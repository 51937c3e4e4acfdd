/*
 * Scroll positions feed the load-more check: onScroll stores the latest window of rows, and
 * onScrollStateChanged reads them when scrolling stops, calling loadMore once. The isLoading flag
 * then blocks further calls until the caller reports the data in through loadComplete.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView twin of HasHeadLoadMoreExpandableListView: a header row on top, and a request for more
 * data when scrolling comes to rest at the end of a list longer than the screen.
 */
public class HasHeadLoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    //用于判断是否在加载更多，加载完成之前不要重复加载
    private boolean isLoading;
    /**
     * One past the last visible position, so it equals totalItemCount when the last row shows:
     * first 10, visible 5, total 15 gives 15.
     */
    private int lastVisibleItem;
    private int totalItemCount, visibleItemCount;

    private LoadMoreDataListener loadMoreDataListener;

    public void setLoadMoreDataListener(LoadMoreDataListener loadMoreDataListener) {
        this.loadMoreDataListener = loadMoreDataListener;
    }

    public void setHeaderView(View view) {
        addHeaderView(view);
    }

    public HasHeadLoadMoreListView(Context context, AttributeSet att) {
        super(context, att);
        setFooterDividersEnabled(false);
        // The view is its own scroll listener, and a ListView holds only one, so another listener
        // set later would stop load-more.
        setOnScrollListener(this);
    }

    /**
     * @desc 数据加载完成的时候调用
     */
    public void loadComplete() {
        isLoading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE) {
            // A list that fits on one screen never asks for more.
            if (totalItemCount > visibleItemCount && !isLoading) {
                isLoading = true;
                if (loadMoreDataListener != null) {
                    loadMoreDataListener.loadMore();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
        this.visibleItemCount = visibleItemCount;
    }

    public interface LoadMoreDataListener {
        /**
         * 加载更多
         */
        void loadMore();
    }
}
