/*
 * Forwards each view click to SearchActivity's _lambda$setViewEvent$436.
 */
package com.zenvoro.kkh.home.search;

import android.view.View;

final class SearchActivity$$Lambda$32 implements View.OnClickListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$32(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static View.OnClickListener get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$32(searchActivity);
    }

    public static View.OnClickListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$32(searchActivity);
    }

    /**
     * The clicked view is passed through unchanged, and arg$1 supplies the activity that handles
     * it.
     */
    public void onClick(View view) {
        this.arg$1._lambda$setViewEvent$436(view);
    }
}
