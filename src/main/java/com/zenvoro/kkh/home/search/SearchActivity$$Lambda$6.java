/*
 * Handles row clicks in an AdapterView for a SearchActivity. The adapter view, row view, position
 * and id all go unchanged to _lambda$setViewPager$410.
 */
package com.zenvoro.kkh.home.search;

import android.view.View;
import android.widget.AdapterView;

final class SearchActivity$$Lambda$6 implements AdapterView.OnItemClickListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$6(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static AdapterView.OnItemClickListener get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$6(searchActivity);
    }

    /**
     * Builds a new listener on every call, capturing only the activity.
     */
    public static AdapterView.OnItemClickListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$6(searchActivity);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        this.arg$1._lambda$setViewPager$410(adapterView, view, i, j);
    }
}
