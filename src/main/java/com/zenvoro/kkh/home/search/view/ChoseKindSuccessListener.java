/*
 * Relays the JSON string from an InteractionUtil success callback to the activity's
 * _lambda$choseKind$26 unchanged; the only state it holds is the activity captured at creation.
 */
package com.zenvoro.kkh.home.search.view;

import com.zenvoro.kkh.utils.InteractionUtil;

final class ChoseKindSuccessListener implements InteractionUtil.InteractionSuccessListener {

    private final CategoryProductsActivity activity;

    private ChoseKindSuccessListener(CategoryProductsActivity activity) {
        this.activity = activity;
    }

    private static InteractionUtil.InteractionSuccessListener get$Lambda(CategoryProductsActivity activity) {
        return new ChoseKindSuccessListener(activity);
    }

    /**
     * Each call builds a new listener bound to the given activity; nothing is cached or shared.
     */
    public static InteractionUtil.InteractionSuccessListener lambdaFactory$(CategoryProductsActivity activity) {
        return new ChoseKindSuccessListener(activity);
    }

    @Override
    public void onSuccess(String json) {
        activity._lambda$choseKind$26(json);
    }
}
