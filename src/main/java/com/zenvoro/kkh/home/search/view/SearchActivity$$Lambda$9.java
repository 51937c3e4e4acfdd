/*
 * Adapts a SearchActivity to View.OnClickListener, calling its _lambda$setViewPager$8 with the
 * clicked view on each click.
 */
package com.zenvoro.kkh.home.search.view;

import android.view.View;

final /* synthetic */ class SearchActivity$$Lambda$9 implements View.OnClickListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$9(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static View.OnClickListener get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$9(searchActivity);
    }

    /**
     * Creates a new listener per call. The activity stays reachable while any view keeps this
     * listener.
     */
    public static View.OnClickListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$9(searchActivity);
    }

    @Override
    public void onClick(View view) {
        this.arg$1._lambda$setViewPager$8(view);
    }
}
