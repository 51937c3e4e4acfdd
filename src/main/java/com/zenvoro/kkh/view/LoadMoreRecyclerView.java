package com.zenvoro.kkh.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that asks for more data when scrolling comes to rest with its last item on screen,
 * and reports each downward move of the first visible item (the red pocket hook). It watches its
 * own scroll callbacks, so callers may still set their own scroll listeners.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    //用于判断是否在加载更多，加载完成之前不要重复加载
    private boolean isLoading;
    private int befortViewItem;//上次滚动时第一个可见条目的位置,用来判断是否继续向下滚动以触发红包回调

    private LoadMoreDataListener loadMoreDataListener;
    private OnScrollListener onScrollListener;

    public void setLoadMoreDataListener(LoadMoreDataListener loadMoreDataListener) {
        this.loadMoreDataListener = loadMoreDataListener;
    }

    public void setOnScrollToOpenRedPocketListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 加载完毕. The guard is cleared on the next main-loop turn, after the new items are laid out,
     * so a stop at the old end does not ask again.
     */
    public void loadComplete() {
        post(() -> isLoading = false);
    }

    public void loadCompleteImmediately() {
        isLoading = false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && !isLoading && getAdapter() != null
                && getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
            isLoading = true;
            if (loadMoreDataListener != null) {
                loadMoreDataListener.loadMore();
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (getLayoutManager() instanceof LinearLayoutManager) {
            int firstVisibleItem = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
            if (firstVisibleItem > befortViewItem && onScrollListener != null) {
                onScrollListener.onScrolltoOpenRedPocket();
            }
            befortViewItem = firstVisibleItem;
        }
    }

    //定义加载更多接口
    public interface LoadMoreDataListener {
        void loadMore();
    }

    public interface OnScrollListener {
        void onScrolltoOpenRedPocket();
    }
}
