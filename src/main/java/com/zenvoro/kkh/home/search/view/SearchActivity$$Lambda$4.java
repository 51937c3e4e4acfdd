/*
 * Adapts a SearchActivity to AdapterView.OnItemClickListener. Each item click passes all four
 * arguments unchanged to _lambda$setViewPager$3: the adapter view, the clicked row view, its
 * position and its row id.
 */
package com.zenvoro.kkh.home.search.view;

import android.view.View;
import android.widget.AdapterView;

final /* synthetic */ class SearchActivity$$Lambda$4 implements AdapterView.OnItemClickListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$4(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static AdapterView.OnItemClickListener get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$4(searchActivity);
    }

    public static AdapterView.OnItemClickListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$4(searchActivity);
    }

    /**
     * As AdapterView defines them, i is the item's position in the adapter and j is its row id.
     * Both go on in the same order, with no range checks here.
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        this.arg$1._lambda$setViewPager$3(adapterView, view, i, j);
    }
}
