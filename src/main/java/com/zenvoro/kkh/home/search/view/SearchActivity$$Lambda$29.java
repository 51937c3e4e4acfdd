/*
 * Binds _lambda$setViewEvent$28 of a given SearchActivity to RxViewUtil's ClickEvent interface.
 * Nothing besides the activity is stored, and onClick passes no values along.
 */
package com.zenvoro.kkh.home.search.view;

import com.zenvoro.kkh.utils.RxViewUtil;

final class SearchActivity$$Lambda$29 implements RxViewUtil.ClickEvent {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$29(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    public static RxViewUtil.ClickEvent lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$29(searchActivity);
    }

    public void onClick() {
        this.arg$1._lambda$setViewEvent$28();
    }
}
