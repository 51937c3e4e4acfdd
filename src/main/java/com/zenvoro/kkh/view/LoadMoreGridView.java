package com.zenvoro.kkh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * GridView that asks for more data when scrolling comes to rest on its last row, as long as the
 * caller has not said that there is no more data.
 */
public class LoadMoreGridView extends GridView implements AbsListView.OnScrollListener {

    //用于判断是否在加载更多，加载完成之前不要重复加载
    private boolean isLoading;
    //是否还有更多数据
    private boolean hasMoreData = true;
    private int lastVisibleItem;
    private int totalItemCount;

    private LoadMoreDataListener loadMoreDataListener;

    public void setLoadMoreDataListener(LoadMoreDataListener loadMoreDataListener) {
        this.loadMoreDataListener = loadMoreDataListener;
    }

    public LoadMoreGridView(Context context) {
        this(context, null);
    }

    public LoadMoreGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    /**
     * @desc 数据加载完成的时候调用
     */
    public void loadComplete() {
        isLoading = false;
    }

    /**
     * false stops further loadMore calls until true is set again.
     */
    public void autoSetHasMoreDate(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE && hasMoreData && !isLoading) {
            isLoading = true;
            if (loadMoreDataListener != null) {
                loadMoreDataListener.loadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    public interface LoadMoreDataListener {
        void loadMore();
    }
}
