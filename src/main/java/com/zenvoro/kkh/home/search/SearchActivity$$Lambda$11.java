/*
 * Forwards each view click straight to SearchActivity's _lambda$setViewPager$415.
 */
package com.zenvoro.kkh.home.search;

import android.view.View;

final class SearchActivity$$Lambda$11 implements View.OnClickListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$11(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static View.OnClickListener get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$11(searchActivity);
    }

    public static View.OnClickListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$11(searchActivity);
    }

    /**
     * Only the clicked view is passed, because arg$1 is the only value this listener holds.
     */
    public void onClick(View view) {
        this.arg$1._lambda$setViewPager$415(view);
    }
}
