/*
 * The grid wraps the caller's adapter in HeaderAdapter. The wrapper puts numColumns cells in front
 * of the items for each header: the header container in the row's first cell and FillerViews in
 * the other cells. addHeaderView and onMeasure, when the column count changes, tell the grid
 * through HeaderAdapter's observable that positions have moved. onScroll records scroll positions
 * and reports whether the first header row is visible, and onScrollStateChanged uses those
 * positions to ask for more data. setAdapter needs a non-null adapter, because HeaderAdapter calls
 * it directly.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with full-width header rows on top. Each header takes a whole row, so it counts as
 * numColumns positions (the header, then invisible fillers); with one header and two columns the
 * first adapter item sits at position 2. Asks for more data when scrolling comes to rest on the last
 * row, and tells whether the first header row has scrolled away (showFlow) or not (showPlain).
 */
public class LoadMoreHeaderGridView extends GridView implements AbsListView.OnScrollListener {

    /**
     * Each header is wrapped in a FullWidthLayout; the list order is the row order from the top.
     */
    private final List<FrameLayout> headers = new ArrayList<>();
    /**
     * Stays null until setAdapter; headers added before then are only stored and are picked up
     * when the wrapper first reads the list.
     */
    private HeaderAdapter headerAdapter;

    //用于判断是否在加载更多，加载完成之前不要重复加载
    private boolean isLoading;
    /**
     * Equals firstVisibleItem plus visibleItemCount, which is one past the last visible position
     * and includes header cells.
     */
    private int lastVisibleItem;
    private int totalItemCount;
    /**
     * Null until the first report, so the first onScroll always reports a state.
     */
    private Boolean flowShown;

    private LoadMoreDataListener loadMoreDataListener;
    private ShowFlowStateListener showFlowStateListener;

    public void setLoadMoreDataListener(LoadMoreDataListener loadMoreDataListener) {
        this.loadMoreDataListener = loadMoreDataListener;
    }

    public void setShowFlowStateListener(ShowFlowStateListener showFlowStateListener) {
        this.showFlowStateListener = showFlowStateListener;
    }

    public LoadMoreHeaderGridView(Context context) {
        this(context, null);
    }

    public LoadMoreHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void addHeaderView(View view) {
        // The wrapper exists because the grid measures each cell at one column's width, and
        // FullWidthLayout widens the header to the whole row.
        FrameLayout container = new FullWidthLayout(getContext());
        container.addView(view);
        headers.add(container);
        if (headerAdapter != null) {
            // The grid's observer re-reads the count, which has just grown by numColumns.
            headerAdapter.observable.notifyChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Each call creates a new wrapper whose numColumns is 1 until the next measure pass
        // corrects it.
        headerAdapter = new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The check skips column counts that are not positive yet. With one header in two columns,
        // the first measure changes the count from 1+n to 2+n.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known only now; a change moves every item, so the grid is told.
        if (headerAdapter != null && getNumColumns() > 0 && getNumColumns() != headerAdapter.numColumns) {
            headerAdapter.numColumns = getNumColumns();
            headerAdapter.observable.notifyChanged();
        }
    }

    /**
     * @desc 数据加载完成的时候调用
     */
    public void loadComplete() {
        // Must be called after every load, whether it succeeded or failed, or loadMore never fires
        // again.
        isLoading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // lastVisibleItem equals totalItemCount only when the last cell is on screen, and the
        // check runs only once scrolling stops. A grid short enough to fit on screen also triggers
        // it.
        if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE && !isLoading) {
            // The flag is set before the listener runs, so scroll events during that call cannot
            // start a second load.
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

        if (showFlowStateListener != null && headerAdapter != null) {
            // firstVisibleItem counts header cells: with one header in two columns, positions 0
            // and 1 are the header row, so 2 or more means that row has scrolled off. Only the
            // first header row is checked.
            boolean flow = firstVisibleItem >= headerAdapter.numColumns;
            // The listener hears only changes, not every scroll frame.
            if (flowShown == null || flowShown != flow) {
                flowShown = flow;
                if (flow) {
                    showFlowStateListener.showFlow();
                } else {
                    showFlowStateListener.showPlain();
                }
            }
        }
    }

    public interface LoadMoreDataListener {
        void loadMore();
    }

    public interface ShowFlowStateListener {
        //第一行头部滑出屏幕
        void showFlow();

        //第一行头部在屏幕内
        void showPlain();
    }

    /**
     * Holds a header and measures it at the grid's full inner width instead of one column's.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's own measured width minus its padding: a 1080px grid with 16px
            // padding on each side gives 1048.
            int width = LoadMoreHeaderGridView.this.getMeasuredWidth()
                    - LoadMoreHeaderGridView.this.getPaddingLeft() - LoadMoreHeaderGridView.this.getPaddingRight();
            // Keeps the mode of the column's width spec but replaces its size with the full inner
            // width.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
        }
    }

    /**
     * Fills the rest of a header row; as tall as that row's header, so the next row starts below it.
     */
    private static class FillerView extends View {

        private final View header;

        FillerView(Context context, View header) {
            super(context);
            this.header = header;
            // Invisible, so it takes up space but draws nothing; header cells are also disabled,
            // so it cannot be clicked.
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes its height from its header, so the filler's row is measured at the header's
            // height.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    private class HeaderAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;
        private final DataSetObservable observable = new DataSetObservable();
        /**
         * Starts at 1 and is corrected by the grid's onMeasure once the real column count is
         * known.
         */
        private int numColumns = 1;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        private int headerCells() {
            // For example, 2 headers in 3 columns give 6 cells before the first item.
            return headers.size() * numColumns;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Items are shifted by the header cells: with 6 header cells, position 6 is item 0.
            return position < headerCells() ? null : adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCells()) {
                // position / numColumns picks the header's row: with 3 columns, position 4 is
                // header 1, and since 4 % 3 is 1 it gets a filler.
                FrameLayout header = headers.get(position / numColumns);
                // The same container is returned each time for its header, while each filler is a
                // new view.
                return position % numColumns == 0 ? header : new FillerView(parent.getContext(), header);
            }
            return adapter.getView(position - headerCells(), convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            // Header cells use ITEM_VIEW_TYPE_HEADER_OR_FOOTER, which the grid does not recycle,
            // so header views never arrive as the wrapped adapter's convertView.
            return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : adapter.getItemViewType(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            // The header type is left out of the count because it lies outside the recycled types.
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            // Header and filler cells are never clickable; the other positions defer to the
            // wrapped adapter.
            return position >= headerCells() && adapter.isEnabled(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Any header makes this false, since header cells are disabled.
            return headers.isEmpty() && adapter.areAllItemsEnabled();
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean isEmpty() {
            // With a header the grid is never empty, so its empty view stays hidden even when
            // there are no items.
            return headers.isEmpty() && adapter.isEmpty();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // The observer is registered in both places, so changes to the wrapped data and
            // changes to headers or columns both reach the grid.
            observable.registerObserver(observer);
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
