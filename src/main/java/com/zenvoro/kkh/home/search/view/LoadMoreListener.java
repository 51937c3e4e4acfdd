/*
 * Bridges LoadMoreRecyclerView's load-more callback to the activity's no-argument
 * _lambda$setViewEvent$10, so the listener carries no state beyond the activity reference.
 */
package com.zenvoro.kkh.home.search.view;

import com.zenvoro.kkh.view.LoadMoreRecyclerView;

final class LoadMoreListener implements LoadMoreRecyclerView.LoadMoreDataListener {

    private final CategoryProductsActivity activity;

    private LoadMoreListener(CategoryProductsActivity activity) {
        this.activity = activity;
    }

    private static LoadMoreRecyclerView.LoadMoreDataListener get$Lambda(CategoryProductsActivity activity) {
        return new LoadMoreListener(activity);
    }

    /**
     * A fresh instance per call; registering twice yields two distinct listener objects.
     */
    public static LoadMoreRecyclerView.LoadMoreDataListener lambdaFactory$(CategoryProductsActivity activity) {
        return new LoadMoreListener(activity);
    }

    @Override
    public void loadMore() {
        activity._lambda$setViewEvent$10();
    }
}
