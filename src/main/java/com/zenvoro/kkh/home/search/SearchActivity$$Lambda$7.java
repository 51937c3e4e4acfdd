/*
 * Turns a click into a call on a SearchActivity. The factory also captures a TextView and a View.
 * Each click passes those two stored views, then the clicked view, to _lambda$setViewPager$411.
 */
package com.zenvoro.kkh.home.search;

import android.view.View;
import android.widget.TextView;

final class SearchActivity$$Lambda$7 implements View.OnClickListener {
    private final SearchActivity arg$1;
    private final TextView arg$2;
    /**
     * Fixed at build time and separate from the clicked view, which arrives as the last argument
     * instead.
     */
    private final View arg$3;

    private SearchActivity$$Lambda$7(SearchActivity searchActivity, TextView textView, View view) {
        this.arg$1 = searchActivity;
        this.arg$2 = textView;
        this.arg$3 = view;
    }

    private static View.OnClickListener get$Lambda(SearchActivity searchActivity, TextView textView, View view) {
        return new SearchActivity$$Lambda$7(searchActivity, textView, view);
    }

    /**
     * Builds a new listener on every call, so each row can bind its own pair of views.
     */
    public static View.OnClickListener lambdaFactory$(SearchActivity searchActivity, TextView textView, View view) {
        return new SearchActivity$$Lambda$7(searchActivity, textView, view);
    }

    @Override
    public void onClick(View view) {
        this.arg$1._lambda$setViewPager$411(this.arg$2, this.arg$3, view);
    }
}
