/*
 * Failure callback for an InteractionUtil request. It hands both the HttpException and the
 * accompanying string to SearchActivity's _lambda$searchUser$41, in the order they arrive.
 */
package com.zenvoro.kkh.home.search.view;

import com.zenvoro.kkh.utils.InteractionUtil;
import com.lidroid.xutils.exception.HttpException;

final /* synthetic */ class SearchActivity$$Lambda$41 implements InteractionUtil.InteractionFailureListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$41(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static InteractionUtil.InteractionFailureListener get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$41(searchActivity);
    }

    public static InteractionUtil.InteractionFailureListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$41(searchActivity);
    }

    /**
     * Does no handling of its own: no null checks, logging or retries. Any null exception or
     * message reaches the activity as it is.
     */
    @Override
    public void onFailure(HttpException httpException, String str) {
        this.arg$1._lambda$searchUser$41(httpException, str);
    }
}
