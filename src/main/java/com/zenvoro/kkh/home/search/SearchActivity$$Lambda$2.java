/*
 * Forwards each view click to SearchActivity's _lambda$initSearchWordView$406.
 */
package com.zenvoro.kkh.home.search;

import android.view.View;

final class SearchActivity$$Lambda$2 implements View.OnClickListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$2(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static View.OnClickListener get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$2(searchActivity);
    }

    public static View.OnClickListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$2(searchActivity);
    }

    /**
     * Unlike the indexed listener for _lambda$initSearchWordView$405, nothing is captured here
     * except the activity.
     */
    public void onClick(View view) {
        this.arg$1._lambda$initSearchWordView$406(view);
    }
}
