/*
 * Handles a failed request for a SearchActivity. onFailure passes the HttpException and the
 * message string unchanged to _lambda$searchUser$448, so all failure handling happens in the
 * activity.
 */
package com.zenvoro.kkh.home.search;

import com.zenvoro.kkh.utils.InteractionUtil;
import com.lidroid.xutils.exception.HttpException;

final class SearchActivity$$Lambda$43 implements InteractionUtil.InteractionFailureListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$43(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static InteractionUtil.InteractionFailureListener get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$43(searchActivity);
    }

    /**
     * Builds a new listener on every call. It captures only the activity, so no request-specific
     * state travels with it.
     */
    public static InteractionUtil.InteractionFailureListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$43(searchActivity);
    }

    @Override
    public void onFailure(HttpException httpException, String str) {
        this.arg$1._lambda$searchUser$448(httpException, str);
    }
}
