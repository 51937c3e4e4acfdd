/*
 * Turns the framework's two scroll callbacks into one load-more request. onScroll records where
 * the visible window ends and how many rows there are, and onScrollStateChanged fires loadMore
 * when scrolling stops with that end at the row count. The isLoading guard is shared between the
 * trigger and loadComplete.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that asks for more data when scrolling comes to rest on its last row. Each loadMore
 * must end in loadComplete, or no further loads start.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    //用于判断是否在加载更多，加载完成之前不要重复加载
    private boolean isLoading;
    /**
     * One past the index of the last visible row, so it equals totalItemCount exactly when the
     * last row shows.
     */
    private int lastVisibleItem;
    private int totalItemCount;

    private LoadMoreDataListener loadMoreDataListener;

    public void setLoadMoreDataListener(LoadMoreDataListener loadMoreDataListener) {
        this.loadMoreDataListener = loadMoreDataListener;
    }

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        // Both fields start at 0, so before any onScroll, or with an empty list, 0 == 0 holds and
        // an idle state already asks for data. isLoading is set even with no listener, so no later
        // request is made until loadComplete runs.
        if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE && !isLoading) {
            isLoading = true;
            if (loadMoreDataListener != null) {
                loadMoreDataListener.loadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first 10 and 5 visible gives 15; with 15 rows, the next stop starts a load.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    public interface LoadMoreDataListener {
        /**
         * 加载更多
         */
        void loadMore();
    }
}
