/*
 * Implements RxViewUtil.ClickEvent for a SearchActivity. The no-argument onClick receives no View,
 * so it just calls _lambda$setViewEvent$23 on the activity stored at construction.
 */
package com.zenvoro.kkh.home.search.view;

import com.zenvoro.kkh.utils.RxViewUtil;

final class SearchActivity$$Lambda$24 implements RxViewUtil.ClickEvent {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$24(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    public static RxViewUtil.ClickEvent lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$24(searchActivity);
    }

    public void onClick() {
        this.arg$1._lambda$setViewEvent$23();
    }
}
