/*
 * Routes a no-argument click from RxViewUtil to SearchActivity's _lambda$setViewEvent$433.
 */
package com.zenvoro.kkh.home.search;

import com.zenvoro.kkh.utils.RxViewUtil;

final class SearchActivity$$Lambda$29 implements RxViewUtil.ClickEvent {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$29(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static RxViewUtil.ClickEvent get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$29(searchActivity);
    }

    public static RxViewUtil.ClickEvent lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$29(searchActivity);
    }

    /**
     * The RxViewUtil.ClickEvent callback carries no view, so the activity's handler acts without
     * knowing which view was clicked.
     */
    public void onClick() {
        this.arg$1._lambda$setViewEvent$433();
    }
}
