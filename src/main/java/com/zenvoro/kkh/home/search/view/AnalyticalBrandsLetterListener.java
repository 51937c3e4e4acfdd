/*
 * Forwards each letter-change event from a SideBar to
 * CategoryProductsActivity._lambda$analyticalBrandsJson$28, passing the SideBar captured at
 * creation ahead of the touched letter string.
 */
package com.zenvoro.kkh.home.search.view;

import com.zenvoro.kkh.view.SideBar;

final class AnalyticalBrandsLetterListener implements SideBar.OnTouchingLetterChangedListener {

    /**
     * Both fields are final, so one listener stays bound to a single activity and sidebar pair for
     * its whole lifetime.
     */
    private final CategoryProductsActivity activity;
    private final SideBar sideBar;

    private AnalyticalBrandsLetterListener(CategoryProductsActivity activity, SideBar sideBar) {
        this.activity = activity;
        this.sideBar = sideBar;
    }

    private static SideBar.OnTouchingLetterChangedListener get$Lambda(CategoryProductsActivity activity, SideBar sideBar) {
        return new AnalyticalBrandsLetterListener(activity, sideBar);
    }

    public static SideBar.OnTouchingLetterChangedListener lambdaFactory$(CategoryProductsActivity activity, SideBar sideBar) {
        return new AnalyticalBrandsLetterListener(activity, sideBar);
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        activity._lambda$analyticalBrandsJson$28(sideBar, s);
    }
}
