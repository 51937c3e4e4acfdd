/*
 * Forwards child clicks in an ExpandableListView to SearchActivity's _lambda$setViewPager$407 and
 * returns its result.
 */
package com.zenvoro.kkh.home.search;

import android.view.View;
import android.widget.ExpandableListView;

final class SearchActivity$$Lambda$3 implements ExpandableListView.OnChildClickListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$3(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static ExpandableListView.OnChildClickListener get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$3(searchActivity);
    }

    public static ExpandableListView.OnChildClickListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$3(searchActivity);
    }

    /**
     * Group and child positions are passed as the list reports them. Returning true tells
     * ExpandableListView that the click was handled; false lets it fall back to its default
     * handling.
     */
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        return this.arg$1._lambda$setViewPager$407(expandableListView, view, groupPosition, childPosition, id);
    }
}
