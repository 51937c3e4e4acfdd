/*
 * Forwards a view click to SearchActivity's _lambda$setViewPager$414, passing along a TextView and
 * a View captured by lambdaFactory$.
 */
package com.zenvoro.kkh.home.search;

import android.view.View;
import android.widget.TextView;

final class SearchActivity$$Lambda$10 implements View.OnClickListener {
    private final SearchActivity arg$1;
    private final TextView arg$2;
    private final View arg$3;

    /**
     * Both views are stored as given, so the listener keeps them reachable for as long as it stays
     * registered.
     */
    private SearchActivity$$Lambda$10(SearchActivity searchActivity, TextView textView, View view) {
        this.arg$1 = searchActivity;
        this.arg$2 = textView;
        this.arg$3 = view;
    }

    private static View.OnClickListener get$Lambda(SearchActivity searchActivity, TextView textView, View view) {
        return new SearchActivity$$Lambda$10(searchActivity, textView, view);
    }

    public static View.OnClickListener lambdaFactory$(SearchActivity searchActivity, TextView textView, View view) {
        return new SearchActivity$$Lambda$10(searchActivity, textView, view);
    }

    /**
     * Argument order is the captured TextView, then the captured View, then the view that was
     * clicked.
     */
    public void onClick(View view) {
        this.arg$1._lambda$setViewPager$414(this.arg$2, this.arg$3, view);
    }
}
