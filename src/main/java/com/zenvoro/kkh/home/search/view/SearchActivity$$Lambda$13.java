/*
 * Turns a SearchActivity into an InteractionUtil.InteractionSuccessListener whose onSuccess hands
 * the received string to _lambda$getDataFromNet$12. Each lambdaFactory$ call builds a new wrapper
 * that holds only the activity.
 */
package com.zenvoro.kkh.home.search.view;

import com.zenvoro.kkh.utils.InteractionUtil;

final class SearchActivity$$Lambda$13 implements InteractionUtil.InteractionSuccessListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$13(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    public static InteractionUtil.InteractionSuccessListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$13(searchActivity);
    }

    public void onSuccess(String str) {
        this.arg$1._lambda$getDataFromNet$12(str);
    }
}
