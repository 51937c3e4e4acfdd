/*
 * Handles group-header clicks in an ExpandableListView for a SearchActivity. All four click
 * arguments go to _lambda$setViewPager$408, and its boolean result is returned unchanged. A true
 * result tells the list the click was handled, so the list skips its own expand or collapse.
 */
package com.zenvoro.kkh.home.search;

import android.view.View;
import android.widget.ExpandableListView;

final class SearchActivity$$Lambda$4 implements ExpandableListView.OnGroupClickListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$4(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static ExpandableListView.OnGroupClickListener get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$4(searchActivity);
    }

    /**
     * Builds a new listener on every call, capturing only the activity.
     */
    public static ExpandableListView.OnGroupClickListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$4(searchActivity);
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long j) {
        return this.arg$1._lambda$setViewPager$408(expandableListView, view, i, j);
    }
}
