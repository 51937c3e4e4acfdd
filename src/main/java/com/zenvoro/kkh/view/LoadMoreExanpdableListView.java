/*
 * Expandable sticky-header list that adds a footer view and listens to its own scrolling. It asks
 * a listener for more data when scrolling stops with the last row on screen, and it signals
 * another listener whenever the first visible row moves down. onScroll records the end of the
 * visible range and the row count, and onScrollStateChanged compares them once scrolling is idle.
 * The isLoading flag blocks repeat requests until loadComplete or loadError clears it, and those
 * two methods post the footer update to the main thread.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.zenvoro.kkh.base.KKHApplicationLike;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * 加载更多
 */
public class LoadMoreExanpdableListView extends ExpandableStickyListHeadersListView implements AbsListView.OnScrollListener {

    private FootView footView;
    private int lastVisibleItem;
    private int totalItemCount;
    /**
     * Set true when a load starts and cleared only by loadComplete or loadError, so a caller that
     * never calls either leaves load-more blocked for good.
     */
    private boolean isLoading;
    private int befortViewItem;//上次滚动时第一个可见条目的位置,用来判断是否继续向下滚动以触发红包回调

    private OnScrollListener onScrollListener;

    public void setOnScrollToOpenRedPocketListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    //定义加载更多接口
    public interface LoadMoreDataListener {
        void loadMore();
    }

    public interface OnScrollListener {
        void onScrolltoOpenRedPocket();
    }

    private LoadMoreDataListener loadMoreDataListener;

    public void setLoadMoreDataListener(LoadMoreDataListener loadMoreDataListener) {
        this.loadMoreDataListener = loadMoreDataListener;
    }

    public LoadMoreExanpdableListView(Context context) {
        this(context, null);
    }

    public LoadMoreExanpdableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        footView = new FootView(getContext());
        // The footer is a row of the list, so it is counted in the totalItemCount that onScroll
        // receives.
        addFooterView(footView);
        // The list registers itself; without this, lastVisibleItem and totalItemCount never update
        // and load-more never fires.
        setOnScrollListener(this);
    }


    /**
     * 加载完毕
     */
    public void loadComplete() {
        isLoading = false;
        // The flag is reset on the calling thread, while the footer change is posted to the main
        // thread, so this may be called from a background thread.
        KKHApplicationLike.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                footView.setLoadComplete();
            }
        });
    }

    /**
     * 加载出错
     */
    public void loadError() {
        isLoading = false;
        KKHApplicationLike.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                footView.setLoadError();
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // lastVisibleItem is one past the last visible index, so equality means the final row is
        // on screen, e.g. first 10 + visible 5 = 15 with total 15.
        if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE) {
            if (!isLoading) {
                isLoading = true;
                //最后一个
                footView.setLoadMore();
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

        //条目不满一屏时隐藏footView
        if (totalItemCount <= visibleItemCount) {
            // Hidden while the rows fit on one screen, shown again once they no longer do.
            footView.setVisibility(GONE);
        } else if (footView.getVisibility() != VISIBLE) {
            footView.setVisibility(VISIBLE);
        }

        // Fires on each scroll event where the first visible position grew, e.g. 3 to 4 fires
        // once, staying at 4 or going back to 2 does not; befortViewItem starts at 0.
        if (firstVisibleItem > befortViewItem && onScrollListener != null) {
            onScrollListener.onScrolltoOpenRedPocket();
        }

        befortViewItem = firstVisibleItem;
    }
}
