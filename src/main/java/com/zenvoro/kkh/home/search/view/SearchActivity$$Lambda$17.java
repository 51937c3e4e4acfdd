/*
 * Provides a LoadMoreGridView.LoadMoreDataListener backed by a SearchActivity. Each argument-free
 * loadMore call runs _lambda$setViewEvent$16 on the activity captured when lambdaFactory$ built
 * the listener.
 */
package com.zenvoro.kkh.home.search.view;

import com.zenvoro.kkh.view.LoadMoreGridView;

final class SearchActivity$$Lambda$17 implements LoadMoreGridView.LoadMoreDataListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$17(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    public static LoadMoreGridView.LoadMoreDataListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$17(searchActivity);
    }

    public void loadMore() {
        this.arg$1._lambda$setViewEvent$16();
    }
}
