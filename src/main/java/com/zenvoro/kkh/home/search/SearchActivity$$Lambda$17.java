/*
 * Connects the load-more request of a LoadMoreListView to SearchActivity's
 * _lambda$setViewEvent$421.
 */
package com.zenvoro.kkh.home.search;

import com.zenvoro.kkh.view.LoadMoreListView;

final class SearchActivity$$Lambda$17 implements LoadMoreListView.LoadMoreDataListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$17(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static LoadMoreListView.LoadMoreDataListener get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$17(searchActivity);
    }

    public static LoadMoreListView.LoadMoreDataListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$17(searchActivity);
    }

    /**
     * The list view calls this when it wants more rows; because no arguments are passed, the
     * activity decides which data to fetch next.
     */
    public void loadMore() {
        this.arg$1._lambda$setViewEvent$421();
    }
}
