/*
 * Wraps a SearchActivity as an InteractionUtil.InteractionSuccessListener. Each lambdaFactory$
 * call makes a fresh instance, and each onSuccess passes its string straight to
 * _lambda$choseKind$9.
 */
package com.zenvoro.kkh.home.search.view;

import com.zenvoro.kkh.utils.InteractionUtil;

final class SearchActivity$$Lambda$10 implements InteractionUtil.InteractionSuccessListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$10(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    public static InteractionUtil.InteractionSuccessListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$10(searchActivity);
    }

    public void onSuccess(String str) {
        this.arg$1._lambda$choseKind$9(str);
    }
}
