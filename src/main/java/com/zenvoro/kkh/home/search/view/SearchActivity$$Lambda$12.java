/*
 * Connects a SideBar's letter-change events to a SearchActivity. The listener keeps the SideBar it
 * was built with, so _lambda$analyticalBrandsJson$11 receives that bar first and the touched
 * letter string second.
 */
package com.zenvoro.kkh.home.search.view;

import com.zenvoro.kkh.view.SideBar;

final class SearchActivity$$Lambda$12 implements SideBar.OnTouchingLetterChangedListener {
    private final SearchActivity arg$1;
    private final SideBar arg$2;

    private SearchActivity$$Lambda$12(SearchActivity searchActivity, SideBar sideBar) {
        this.arg$1 = searchActivity;
        this.arg$2 = sideBar;
    }

    public static SideBar.OnTouchingLetterChangedListener lambdaFactory$(SearchActivity searchActivity, SideBar sideBar) {
        return new SearchActivity$$Lambda$12(searchActivity, sideBar);
    }

    public void onTouchingLetterChanged(String str) {
        this.arg$1._lambda$analyticalBrandsJson$11(this.arg$2, str);
    }
}
