/*
 * Success callback for an InteractionUtil request. It captures a SearchActivity and a boolean at
 * creation, then calls _lambda$searchUser$40 with that boolean first and the received string
 * second.
 */
package com.zenvoro.kkh.home.search.view;

import com.zenvoro.kkh.utils.InteractionUtil;

final /* synthetic */ class SearchActivity$$Lambda$40 implements InteractionUtil.InteractionSuccessListener {
    private final SearchActivity arg$1;
    /**
     * Fixed when the listener is made, and reused on every onSuccess call. Sending a different
     * flag needs a new listener from lambdaFactory$.
     */
    private final boolean arg$2;

    private SearchActivity$$Lambda$40(SearchActivity searchActivity, boolean z) {
        this.arg$1 = searchActivity;
        this.arg$2 = z;
    }

    private static InteractionUtil.InteractionSuccessListener get$Lambda(SearchActivity searchActivity, boolean z) {
        return new SearchActivity$$Lambda$40(searchActivity, z);
    }

    public static InteractionUtil.InteractionSuccessListener lambdaFactory$(SearchActivity searchActivity, boolean z) {
        return new SearchActivity$$Lambda$40(searchActivity, z);
    }

    /**
     * The string is passed as received; it is not checked for null or empty here.
     */
    @Override
    public void onSuccess(String str) {
        this.arg$1._lambda$searchUser$40(this.arg$2, str);
    }
}
