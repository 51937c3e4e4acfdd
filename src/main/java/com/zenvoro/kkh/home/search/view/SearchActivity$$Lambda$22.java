/*
 * Click listener holding one SearchActivity. Each onClick forwards the clicked View to
 * _lambda$setViewEvent$21, and a new listener is built on every lambdaFactory$ call.
 */
package com.zenvoro.kkh.home.search.view;

import android.view.View;

final class SearchActivity$$Lambda$22 implements View.OnClickListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$22(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    public static View.OnClickListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$22(searchActivity);
    }

    public void onClick(View view) {
        this.arg$1._lambda$setViewEvent$21(view);
    }
}
