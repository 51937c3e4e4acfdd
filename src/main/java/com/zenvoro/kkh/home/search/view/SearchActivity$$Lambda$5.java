/*
 * Click listener that captures a SearchActivity, a TextView and another View at creation time. On
 * click it calls _lambda$setViewPager$4 with the TextView, then the captured View, then the view
 * that was clicked.
 */
package com.zenvoro.kkh.home.search.view;

import android.view.View;
import android.widget.TextView;

final /* synthetic */ class SearchActivity$$Lambda$5 implements View.OnClickListener {
    private final SearchActivity arg$1;
    private final View          arg$2;
    private final TextView      arg$3;

    /**
     * The parameters arrive as TextView then View but are stored in arg$3 and arg$2. onClick reads
     * them back as arg$3 and arg$2, so the activity still receives the TextView first.
     */
    private SearchActivity$$Lambda$5(SearchActivity searchActivity, TextView textView2, View view) {
        this.arg$1 = searchActivity;
        this.arg$3 = textView2;
        this.arg$2 = view;
    }

    private static View.OnClickListener get$Lambda(SearchActivity searchActivity, TextView textView2, View view) {
        return new SearchActivity$$Lambda$5(searchActivity, textView2, view);
    }

    public static View.OnClickListener lambdaFactory$(SearchActivity searchActivity, TextView textView2, View view) {
        return new SearchActivity$$Lambda$5(searchActivity, textView2, view);
    }

    /**
     * The clicked view is passed as the third argument, separate from the captured View, which was
     * fixed when the listener was built.
     */
    @Override
    public void onClick(View view) {
        this.arg$1._lambda$setViewPager$4(this.arg$3, this.arg$2, view);
    }
}
