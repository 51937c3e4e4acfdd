/*
 * Passes the response string from a successful InteractionUtil request on to SearchActivity's
 * _lambda$getDataFromNet$419.
 */
package com.zenvoro.kkh.home.search;

import com.zenvoro.kkh.utils.InteractionUtil;

final class SearchActivity$$Lambda$15 implements InteractionUtil.InteractionSuccessListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$15(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static InteractionUtil.InteractionSuccessListener get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$15(searchActivity);
    }

    public static InteractionUtil.InteractionSuccessListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$15(searchActivity);
    }

    /**
     * The text is handed over unchanged; any parsing or checking for an empty or null response
     * happens in the activity, not here.
     */
    public void onSuccess(String response) {
        this.arg$1._lambda$getDataFromNet$419(response);
    }
}
