/*
 * Sends clicks to the static CategoryProductsActivity._lambda$setViewEvent$9; it captures nothing,
 * so one instance serves every caller.
 */
package com.zenvoro.kkh.home.search.view;

import android.view.View;

final class ViewEventClickListener implements View.OnClickListener {

    private static final ViewEventClickListener instance = new ViewEventClickListener();

    private ViewEventClickListener() {
    }

    /**
     * Always returns the same cached instance, unlike the per-activity factories.
     */
    public static View.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    public void onClick(View view) {
        CategoryProductsActivity._lambda$setViewEvent$9(view);
    }
}
