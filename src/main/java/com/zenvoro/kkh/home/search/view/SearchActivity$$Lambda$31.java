/*
 * Forwards clicks from any view it is set on to SearchActivity._lambda$setViewEvent$30, passing
 * the clicked View. The activity is fixed when lambdaFactory$ builds the listener.
 */
package com.zenvoro.kkh.home.search.view;

import android.view.View;

final class SearchActivity$$Lambda$31 implements View.OnClickListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$31(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    public static View.OnClickListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$31(searchActivity);
    }

    public void onClick(View view) {
        this.arg$1._lambda$setViewEvent$30(view);
    }
}
