/*
 * Routes clicks on a View to the activity's _lambda$setViewEvent$17, passing the clicked view; the
 * ViewClick listeners differ from one another only in this target method.
 */
package com.zenvoro.kkh.home.search.view;

import android.view.View;

final class ViewClickSecondListener implements View.OnClickListener {

    private final CategoryProductsActivity activity;

    private ViewClickSecondListener(CategoryProductsActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener get$Lambda(CategoryProductsActivity activity) {
        return new ViewClickSecondListener(activity);
    }

    /**
     * Returns a new listener on each call, bound to the given activity.
     */
    public static View.OnClickListener lambdaFactory$(CategoryProductsActivity activity) {
        return new ViewClickSecondListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity._lambda$setViewEvent$17(view);
    }
}
