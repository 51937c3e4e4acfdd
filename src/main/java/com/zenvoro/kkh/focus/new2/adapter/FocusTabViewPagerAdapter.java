/*
 * Supplies the tab pages of the focus screen. Position 0 builds a TabFocusFragment and keeps it in
 * a field, and every other position builds a TabSquareFragment. The page count comes from the
 * length of the titles array, while getPageTitle always returns an empty string.
 */
package com.zenvoro.kkh.focus.new2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.focus.new2.view.TabFocusFragment;
import com.zenvoro.kkh.focus.new2.view.TabSquareFragment;

public class FocusTabViewPagerAdapter extends FragmentPagerAdapter {

    private String[] mTitles;

    private TabFocusFragment focusFragment;
    public FocusTabViewPagerAdapter(FragmentManager fm, String[] strings) {
        super(fm);
        this.mTitles = strings;

    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment baseFragment = null;
        if(position == 0){

            focusFragment = new TabFocusFragment();
            baseFragment = focusFragment;
        }else{
            baseFragment = new TabSquareFragment();
        }
        return baseFragment;
    }

    /**
     * Returns null until the pager has requested position 0.
     */
    public TabFocusFragment getFocusFragment() {
        return focusFragment;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
