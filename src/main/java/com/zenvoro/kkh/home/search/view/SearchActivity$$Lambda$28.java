/*
 * RxViewUtil.ClickEvent whose only state is the SearchActivity passed to lambdaFactory$. onClick
 * takes no parameters and delegates directly to _lambda$setViewEvent$27.
 */
package com.zenvoro.kkh.home.search.view;

import com.zenvoro.kkh.utils.RxViewUtil;

final class SearchActivity$$Lambda$28 implements RxViewUtil.ClickEvent {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$28(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    public static RxViewUtil.ClickEvent lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$28(searchActivity);
    }

    public void onClick() {
        this.arg$1._lambda$setViewEvent$27();
    }
}
