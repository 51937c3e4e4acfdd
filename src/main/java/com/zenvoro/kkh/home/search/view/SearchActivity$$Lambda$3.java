/*
 * Item-click listener bound to a SearchActivity that relays the adapter view, clicked view,
 * position and id to _lambda$setViewPager$2. A new instance is made for every lambdaFactory$ call.
 */
package com.zenvoro.kkh.home.search.view;

import android.view.View;
import android.widget.AdapterView;

final class SearchActivity$$Lambda$3 implements AdapterView.OnItemClickListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$3(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    public static AdapterView.OnItemClickListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$3(searchActivity);
    }

    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        this.arg$1._lambda$setViewPager$2(adapterView, view, i, j);
    }
}
