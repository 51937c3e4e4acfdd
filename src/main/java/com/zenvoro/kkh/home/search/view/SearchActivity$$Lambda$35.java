/*
 * Wraps a SearchActivity as a View.OnClickListener whose onClick hands the clicked view straight
 * to _lambda$setViewEvent$34 on that activity.
 */
package com.zenvoro.kkh.home.search.view;

import android.view.View;

final /* synthetic */ class SearchActivity$$Lambda$35 implements View.OnClickListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$35(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static View.OnClickListener get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$35(searchActivity);
    }

    /**
     * Each call allocates a new listener, so a caller that needs to set the same listener twice
     * must keep the returned object itself.
     */
    public static View.OnClickListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$35(searchActivity);
    }

    @Override
    public void onClick(View view) {
        this.arg$1._lambda$setViewEvent$34(view);
    }
}
