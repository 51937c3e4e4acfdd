/*
 * Adapts a SearchActivity to ExpandableListView.OnGroupClickListener. Each group click's list,
 * view, group position and id are forwarded to _lambda$setViewPager$1.
 */
package com.zenvoro.kkh.home.search.view;

import android.view.View;
import android.widget.ExpandableListView;

final class SearchActivity$$Lambda$2 implements ExpandableListView.OnGroupClickListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$2(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    public static ExpandableListView.OnGroupClickListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$2(searchActivity);
    }

    /**
     * The boolean is passed back as is. For this Android listener type, true tells the list the
     * click was handled, so its default expand or collapse of the group is skipped.
     */
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long j) {
        return this.arg$1._lambda$setViewPager$1(expandableListView, view, i, j);
    }
}
