/*
 * Listener for ChoseProductOrUserPopup item picks, backed by a SearchActivity. The string and the
 * int from each pick travel unchanged, in that order, to _lambda$setViewEvent$19.
 */
package com.zenvoro.kkh.home.search.view;

import com.zenvoro.kkh.home.search.adapter.ChoseProductOrUserPopup;

final class SearchActivity$$Lambda$20 implements ChoseProductOrUserPopup.OnItemOnClickListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$20(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    public static ChoseProductOrUserPopup.OnItemOnClickListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$20(searchActivity);
    }

    public void onItemClick(String str, int i) {
        this.arg$1._lambda$setViewEvent$19(str, i);
    }
}
