/*
 * Gives RxViewUtil a ClickEvent bound to one SearchActivity. Every onClick call runs that
 * activity's _lambda$setViewEvent$25, and each factory call yields a distinct wrapper object.
 */
package com.zenvoro.kkh.home.search.view;

import com.zenvoro.kkh.utils.RxViewUtil;

final class SearchActivity$$Lambda$26 implements RxViewUtil.ClickEvent {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$26(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    public static RxViewUtil.ClickEvent lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$26(searchActivity);
    }

    public void onClick() {
        this.arg$1._lambda$setViewEvent$25();
    }
}
