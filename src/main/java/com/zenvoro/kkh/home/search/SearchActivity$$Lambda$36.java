/*
 * Turns a click into a call on a SearchActivity. The factory captures the activity, and each click
 * passes the clicked view unchanged to its _lambda$setViewEvent$440 method.
 */
package com.zenvoro.kkh.home.search;

import android.view.View;

final class SearchActivity$$Lambda$36 implements View.OnClickListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$36(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static View.OnClickListener get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$36(searchActivity);
    }

    /**
     * Builds a new listener on every call, so two registrations hold two separate objects.
     */
    public static View.OnClickListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$36(searchActivity);
    }

    @Override
    public void onClick(View view) {
        this.arg$1._lambda$setViewEvent$440(view);
    }
}
