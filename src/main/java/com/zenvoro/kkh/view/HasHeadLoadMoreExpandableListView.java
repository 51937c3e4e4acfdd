/*
 * Extends ExpandableListView so it reports the header's vertical position on every scroll and asks
 * a listener for more data when scrolling stops at the bottom. onScroll stores the visible and
 * total counts, and onScrollStateChanged reads them once the list goes idle. isLoading blocks
 * repeat requests until loadComplete or loadError clears it. With a ScrollYListener set,
 * setHeaderView must be called first, because onScroll reads the header's position.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.zenvoro.kkh.base.KKHApplicationLike;

public class HasHeadLoadMoreExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    //顶部View
    private View header;

    public void setScrollYListener(ScrollYListener scrollYListener) {
        this.scrollYListener = scrollYListener;
    }

    private ScrollYListener scrollYListener;

    //用于判断是否在加载更多，加载完成之前不要重复加载
    private boolean isLoading;

    private LoadMoreDataListener loadMoreDataListener;

    public void setLoadMoreDataListener(LoadMoreDataListener loadMoreDataListener) {
        this.loadMoreDataListener = loadMoreDataListener;
    }

    /**
     * Keeps the view as the header so onScroll can report its Y position.
     */
    public void setHeaderView(View view) {
        header = view;
        addHeaderView(view);
    }

    private int lastVisibleItem;

    private int totalItemCount,visibleItemCount;

    public HasHeadLoadMoreExpandableListView(Context context, AttributeSet att) {
        super(context, att);
        initView();
    }

    private void initView() {
        setFooterDividersEnabled(false);
        setOnScrollListener(this);
    }

    /**
     * @param child
     * @desc 测量View
     */
    private void measureView(View child) {
        // Without layout params, the child is measured as full width and wrap-content height.
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 is UNSPECIFIED with size 0, so the width spec comes from params.width
        // alone.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int childHeightSpec;
        int lpHeight = params.height;
        // With a positive height such as 120, the child gets EXACTLY 120. WRAP_CONTENT (-2) or
        // MATCH_PARENT (-1) gives UNSPECIFIED, so the child takes its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * @desc 数据加载完成的时候调用
     */
    public void loadComplete() {
        // Clearing the flag lets the next idle scroll at the bottom request another page.
        isLoading = false;
        KKHApplicationLike.getMainThreadHandler().post(() -> {
        });
    }

    public void loadError(){
        // Clearing it on failure too lets the user retry by scrolling to the bottom again.
        isLoading = false;
        KKHApplicationLike.getMainThreadHandler().post(() -> {
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 加载更多，当上拉到底部的时候， 如果底部的位置为当前已经加载的数据总数
        if (totalItemCount == lastVisibleItem &&
                scrollState == SCROLL_STATE_IDLE) {
            // The size check stops loading when every row already fits on screen. isLoading is set
            // even with no listener, so later triggers wait for loadComplete or loadError.
            if (totalItemCount > visibleItemCount && !isLoading) {
                isLoading = true;
                if (loadMoreDataListener != null) {
                    loadMoreDataListener.loadMore();
                }
            }
        }
    }

    /**
     * 用于上下滑动header
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is one past the last visible position. For example, first 12 with 8 visible gives
        // 20, which equals a total of 20 exactly when the last row is on screen.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
        this.visibleItemCount = visibleItemCount;

        if (scrollYListener != null){
            // Reports the header's top relative to this list, which goes negative as it scrolls
            // upward.
            scrollYListener.scrollY(header.getY());
        }
    }

    /**
     * @desc 监听ExpandableListView的滑动y值的改变
     */
    public interface ScrollYListener {
        void scrollY(float y);
    }

    public interface LoadMoreDataListener {
        /**
         * 加载更多
         */
        void loadMore();
    }
}
