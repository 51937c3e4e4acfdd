/*
 * Relays letter changes reported by a SideBar to SearchActivity's
 * _lambda$analyticalBrandsJson$418, along with the SideBar captured when the listener was made.
 */
package com.zenvoro.kkh.home.search;

import com.zenvoro.kkh.view.SideBar;

final class SearchActivity$$Lambda$14 implements SideBar.OnTouchingLetterChangedListener {
    private final SearchActivity arg$1;
    private final SideBar arg$2;

    private SearchActivity$$Lambda$14(SearchActivity searchActivity, SideBar sideBar) {
        this.arg$1 = searchActivity;
        this.arg$2 = sideBar;
    }

    private static SideBar.OnTouchingLetterChangedListener get$Lambda(SearchActivity searchActivity, SideBar sideBar) {
        return new SearchActivity$$Lambda$14(searchActivity, sideBar);
    }

    public static SideBar.OnTouchingLetterChangedListener lambdaFactory$(SearchActivity searchActivity, SideBar sideBar) {
        return new SearchActivity$$Lambda$14(searchActivity, sideBar);
    }

    /**
     * The captured SideBar comes first and the touched letter second, passed on exactly as the
     * SideBar reported it.
     */
    public void onTouchingLetterChanged(String letter) {
        this.arg$1._lambda$analyticalBrandsJson$418(this.arg$2, letter);
    }
}
