/*
 * Connects the load-more request of a LoadMoreGridView to SearchActivity's
 * _lambda$setViewEvent$423.
 */
package com.zenvoro.kkh.home.search;

import com.zenvoro.kkh.view.LoadMoreGridView;

final class SearchActivity$$Lambda$19 implements LoadMoreGridView.LoadMoreDataListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$19(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static LoadMoreGridView.LoadMoreDataListener get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$19(searchActivity);
    }

    public static LoadMoreGridView.LoadMoreDataListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$19(searchActivity);
    }

    /**
     * The grid view calls this when it wants more items; because no arguments are passed, the
     * activity decides which data to fetch next.
     */
    public void loadMore() {
        this.arg$1._lambda$setViewEvent$423();
    }
}
