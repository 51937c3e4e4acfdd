/*
 * Forwards each view click to SearchActivity's _lambda$setViewEvent$422.
 */
package com.zenvoro.kkh.home.search;

import android.view.View;

final class SearchActivity$$Lambda$18 implements View.OnClickListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$18(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static View.OnClickListener get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$18(searchActivity);
    }

    public static View.OnClickListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$18(searchActivity);
    }

    /**
     * The clicked view is passed through so the handler can tell which view fired.
     */
    public void onClick(View view) {
        this.arg$1._lambda$setViewEvent$422(view);
    }
}
