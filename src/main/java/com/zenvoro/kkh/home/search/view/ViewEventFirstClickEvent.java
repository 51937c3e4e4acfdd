/*
 * Implements RxViewUtil.ClickEvent for the activity, calling _lambda$setViewEvent$11 with no
 * arguments, since this click callback supplies no view.
 */
package com.zenvoro.kkh.home.search.view;

import com.zenvoro.kkh.utils.RxViewUtil;

final class ViewEventFirstClickEvent implements RxViewUtil.ClickEvent {

    private final CategoryProductsActivity activity;

    private ViewEventFirstClickEvent(CategoryProductsActivity activity) {
        this.activity = activity;
    }

    private static RxViewUtil.ClickEvent get$Lambda(CategoryProductsActivity activity) {
        return new ViewEventFirstClickEvent(activity);
    }

    /**
     * Each call returns a fresh instance bound to the given activity; none is cached.
     */
    public static RxViewUtil.ClickEvent lambdaFactory$(CategoryProductsActivity activity) {
        return new ViewEventFirstClickEvent(activity);
    }

    @Override
    public void onClick() {
        activity._lambda$setViewEvent$11();
    }
}
