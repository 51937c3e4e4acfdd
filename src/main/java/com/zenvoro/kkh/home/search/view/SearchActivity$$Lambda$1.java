/*
 * Adapts a SearchActivity to ExpandableListView.OnChildClickListener. lambdaFactory$ wraps the
 * activity in a new listener, and each child click is passed with all five arguments to its
 * _lambda$setViewPager$0.
 */
package com.zenvoro.kkh.home.search.view;

import android.view.View;
import android.widget.ExpandableListView;

final class SearchActivity$$Lambda$1 implements ExpandableListView.OnChildClickListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$1(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    public static ExpandableListView.OnChildClickListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$1(searchActivity);
    }

    /**
     * The activity's boolean comes back unchanged, so the activity alone decides whether the child
     * click is reported as handled.
     */
    public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i2, long j) {
        return this.arg$1._lambda$setViewPager$0(expandableListView, view, i, i2, j);
    }
}
