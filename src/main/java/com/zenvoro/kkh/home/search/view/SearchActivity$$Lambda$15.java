/*
 * Supplies a LoadMoreListView.LoadMoreDataListener backed by a SearchActivity. loadMore takes no
 * arguments and simply calls _lambda$setViewEvent$14 on the activity captured at construction.
 */
package com.zenvoro.kkh.home.search.view;

import com.zenvoro.kkh.view.LoadMoreListView;

final class SearchActivity$$Lambda$15 implements LoadMoreListView.LoadMoreDataListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$15(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    public static LoadMoreListView.LoadMoreDataListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$15(searchActivity);
    }

    public void loadMore() {
        this.arg$1._lambda$setViewEvent$14();
    }
}
