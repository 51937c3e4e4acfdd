/*
 * Item-click listener for an AdapterView that holds only a SearchActivity. Each click's adapter
 * view, item view, position and id are forwarded in that order to _lambda$setViewEvent$13, and
 * nothing is returned.
 */
package com.zenvoro.kkh.home.search.view;

import android.view.View;
import android.widget.AdapterView;

final class SearchActivity$$Lambda$14 implements AdapterView.OnItemClickListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$14(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    public static AdapterView.OnItemClickListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$14(searchActivity);
    }

    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        this.arg$1._lambda$setViewEvent$13(adapterView, view, i, j);
    }
}
