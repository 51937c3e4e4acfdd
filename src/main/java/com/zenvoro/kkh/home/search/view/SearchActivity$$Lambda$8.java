/*
 * Click listener holding a SearchActivity, a TextView and a View. Each click calls
 * _lambda$setViewPager$7 with the TextView, then the captured View, then the clicked view.
 */
package com.zenvoro.kkh.home.search.view;

import android.view.View;
import android.widget.TextView;

final /* synthetic */ class SearchActivity$$Lambda$8 implements View.OnClickListener {
    private final SearchActivity arg$1;
    private final View          arg$2;
    private final TextView      arg$3;

    /**
     * Parameter order (TextView, View) differs from field order (arg$2 is the View, arg$3 the
     * TextView). onClick passes arg$3 before arg$2, so the TextView still comes first.
     */
    private SearchActivity$$Lambda$8(SearchActivity searchActivity, TextView textView2, View view) {
        this.arg$1 = searchActivity;
        this.arg$3 = textView2;
        this.arg$2 = view;
    }

    private static View.OnClickListener get$Lambda(SearchActivity searchActivity, TextView textView2, View view) {
        return new SearchActivity$$Lambda$8(searchActivity, textView2, view);
    }

    public static View.OnClickListener lambdaFactory$(SearchActivity searchActivity, TextView textView2, View view) {
        return new SearchActivity$$Lambda$8(searchActivity, textView2, view);
    }

    /**
     * The captured View and the clicked view can be different objects; the activity receives both.
     */
    @Override
    public void onClick(View view) {
        this.arg$1._lambda$setViewPager$7(this.arg$3, this.arg$2, view);
    }
}
