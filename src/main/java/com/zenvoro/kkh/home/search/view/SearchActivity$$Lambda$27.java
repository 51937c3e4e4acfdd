/*
 * Holds a single SearchActivity and exposes it as an RxViewUtil.ClickEvent. Each argument-free
 * onClick becomes a call to _lambda$setViewEvent$26 on that activity.
 */
package com.zenvoro.kkh.home.search.view;

import com.zenvoro.kkh.utils.RxViewUtil;

final class SearchActivity$$Lambda$27 implements RxViewUtil.ClickEvent {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$27(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    public static RxViewUtil.ClickEvent lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$27(searchActivity);
    }

    public void onClick() {
        this.arg$1._lambda$setViewEvent$26();
    }
}
