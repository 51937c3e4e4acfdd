/*
 * Forwards focus changes on a view to SearchActivity's _lambda$setViewEvent$427.
 */
package com.zenvoro.kkh.home.search;

import android.view.View;

final class SearchActivity$$Lambda$23 implements View.OnFocusChangeListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$23(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static View.OnFocusChangeListener get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$23(searchActivity);
    }

    public static View.OnFocusChangeListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$23(searchActivity);
    }

    /**
     * Android calls this both when the view gains focus and when it loses focus, so the handler
     * must look at hasFocus to tell the two apart.
     */
    public void onFocusChange(View view, boolean hasFocus) {
        this.arg$1._lambda$setViewEvent$427(view, hasFocus);
    }
}
