/*
 * Forwards item clicks from an AdapterView to SearchActivity's _lambda$setViewEvent$420, passing
 * all four click arguments through unchanged.
 */
package com.zenvoro.kkh.home.search;

import android.view.View;
import android.widget.AdapterView;

final class SearchActivity$$Lambda$16 implements AdapterView.OnItemClickListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$16(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static AdapterView.OnItemClickListener get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$16(searchActivity);
    }

    public static AdapterView.OnItemClickListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$16(searchActivity);
    }

    /**
     * No range check is done here, so position and id reach the activity exactly as the
     * AdapterView supplies them.
     */
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.arg$1._lambda$setViewEvent$420(adapterView, view, position, id);
    }
}
