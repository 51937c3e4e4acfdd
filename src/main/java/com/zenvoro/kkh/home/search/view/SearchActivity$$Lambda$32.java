/*
 * Click listener whose sole field is the SearchActivity given to lambdaFactory$. onClick relays
 * the clicked View to _lambda$setViewEvent$31 and returns nothing.
 */
package com.zenvoro.kkh.home.search.view;

import android.view.View;

final class SearchActivity$$Lambda$32 implements View.OnClickListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$32(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    public static View.OnClickListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$32(searchActivity);
    }

    public void onClick(View view) {
        this.arg$1._lambda$setViewEvent$31(view);
    }
}
