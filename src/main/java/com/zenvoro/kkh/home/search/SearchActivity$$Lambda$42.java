/*
 * Handles a successful request for a SearchActivity. The factory captures the activity and a
 * boolean. onSuccess passes that stored boolean and the response string to _lambda$searchUser$447.
 */
package com.zenvoro.kkh.home.search;

import com.zenvoro.kkh.utils.InteractionUtil;

final class SearchActivity$$Lambda$42 implements InteractionUtil.InteractionSuccessListener {
    private final SearchActivity arg$1;
    /**
     * Fixed when the listener is built, so every later response sees the value from request time.
     */
    private final boolean arg$2;

    private SearchActivity$$Lambda$42(SearchActivity searchActivity, boolean z) {
        this.arg$1 = searchActivity;
        this.arg$2 = z;
    }

    private static InteractionUtil.InteractionSuccessListener get$Lambda(SearchActivity searchActivity, boolean z) {
        return new SearchActivity$$Lambda$42(searchActivity, z);
    }

    /**
     * Builds a new listener on every call, so concurrent requests keep their own flags.
     */
    public static InteractionUtil.InteractionSuccessListener lambdaFactory$(SearchActivity searchActivity, boolean z) {
        return new SearchActivity$$Lambda$42(searchActivity, z);
    }

    @Override
    public void onSuccess(String str) {
        this.arg$1._lambda$searchUser$447(this.arg$2, str);
    }
}
