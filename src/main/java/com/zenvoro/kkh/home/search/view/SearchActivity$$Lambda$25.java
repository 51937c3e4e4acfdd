/*
 * RxViewUtil.ClickEvent wrapper around a SearchActivity. lambdaFactory$ stores the activity in
 * arg$1, and each onClick, which carries no arguments, runs _lambda$setViewEvent$24 on it.
 */
package com.zenvoro.kkh.home.search.view;

import com.zenvoro.kkh.utils.RxViewUtil;

final class SearchActivity$$Lambda$25 implements RxViewUtil.ClickEvent {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$25(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    public static RxViewUtil.ClickEvent lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$25(searchActivity);
    }

    public void onClick() {
        this.arg$1._lambda$setViewEvent$24();
    }
}
