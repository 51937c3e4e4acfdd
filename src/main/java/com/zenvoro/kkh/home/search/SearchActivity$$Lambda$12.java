/*
 * Passes the response string from a successful InteractionUtil request on to SearchActivity's
 * _lambda$choseKind$416.
 */
package com.zenvoro.kkh.home.search;

import com.zenvoro.kkh.utils.InteractionUtil;

final class SearchActivity$$Lambda$12 implements InteractionUtil.InteractionSuccessListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$12(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static InteractionUtil.InteractionSuccessListener get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$12(searchActivity);
    }

    public static InteractionUtil.InteractionSuccessListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$12(searchActivity);
    }

    /**
     * The text is handed over unchanged; nothing here parses it or checks it for null.
     */
    public void onSuccess(String response) {
        this.arg$1._lambda$choseKind$416(response);
    }
}
