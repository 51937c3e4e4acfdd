/*
 * Relays item selections from a ChoseProductOrUserPopup to SearchActivity's
 * _lambda$setViewEvent$426.
 */
package com.zenvoro.kkh.home.search;

final class SearchActivity$$Lambda$22 implements ChoseProductOrUserPopup.OnItemOnClickListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$22(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static ChoseProductOrUserPopup.OnItemOnClickListener get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$22(searchActivity);
    }

    public static ChoseProductOrUserPopup.OnItemOnClickListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$22(searchActivity);
    }

    /**
     * The item text and its position are passed through in the order the popup supplies them, with
     * no range check on position.
     */
    public void onItemClick(String item, int position) {
        this.arg$1._lambda$setViewEvent$426(item, position);
    }
}
