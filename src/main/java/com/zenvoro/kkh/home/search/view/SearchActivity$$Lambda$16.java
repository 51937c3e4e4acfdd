/*
 * Click listener bound to one SearchActivity. Each onClick passes the clicked View to
 * _lambda$setViewEvent$15, and lambdaFactory$ returns a new listener on every call.
 */
package com.zenvoro.kkh.home.search.view;

import android.view.View;

final class SearchActivity$$Lambda$16 implements View.OnClickListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$16(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    public static View.OnClickListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$16(searchActivity);
    }

    public void onClick(View view) {
        this.arg$1._lambda$setViewEvent$15(view);
    }
}
