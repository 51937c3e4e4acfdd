/*
 * Forwards each click on a view to SearchActivity's _lambda$initSearchWordView$405, together with
 * an int fixed when the listener is built.
 */
package com.zenvoro.kkh.home.search;

import android.view.View;

final class SearchActivity$$Lambda$1 implements View.OnClickListener {
    /**
     * Each instance made by lambdaFactory$ keeps its own arg$2.
     */
    private final SearchActivity arg$1;
    private final int arg$2;

    private SearchActivity$$Lambda$1(SearchActivity searchActivity, int index) {
        this.arg$1 = searchActivity;
        this.arg$2 = index;
    }

    private static View.OnClickListener get$Lambda(SearchActivity searchActivity, int index) {
        return new SearchActivity$$Lambda$1(searchActivity, index);
    }

    public static View.OnClickListener lambdaFactory$(SearchActivity searchActivity, int index) {
        return new SearchActivity$$Lambda$1(searchActivity, index);
    }

    /**
     * The captured int goes first and the clicked view second.
     */
    public void onClick(View view) {
        this.arg$1._lambda$initSearchWordView$405(this.arg$2, view);
    }
}
