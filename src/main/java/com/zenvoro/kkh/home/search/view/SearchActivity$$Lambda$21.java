/*
 * View.OnFocusChangeListener tied to a SearchActivity. Whenever a view gains or loses focus, the
 * view and the new focus flag go to _lambda$setViewEvent$20.
 */
package com.zenvoro.kkh.home.search.view;

import android.view.View;

final class SearchActivity$$Lambda$21 implements View.OnFocusChangeListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$21(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    public static View.OnFocusChangeListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$21(searchActivity);
    }

    public void onFocusChange(View view, boolean z) {
        this.arg$1._lambda$setViewEvent$20(view, z);
    }
}
