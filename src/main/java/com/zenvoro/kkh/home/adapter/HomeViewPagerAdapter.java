/*
 * Supplies the home tab pages: for each entry of the tabs bean's list it builds a HomeTabsFragment
 * whose "id" argument is that tab's id, and it uses showName as the page title.
 */
package com.zenvoro.kkh.home.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvoro.kkh.bean.HomeTabsBean;
import com.zenvoro.kkh.home.fragment.HomeTabsFragment;

/**
 * One HomeTabsFragment page per home tab; the page reads its tab's id from the "id" argument.
 */
public class HomeViewPagerAdapter extends FragmentPagerAdapter {
    private HomeTabsBean mHomeTabsBean;

    public HomeViewPagerAdapter(FragmentManager fm, HomeTabsBean homeTabsBean) {
        super(fm);
        mHomeTabsBean = homeTabsBean;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call; FragmentPagerAdapter only asks when it holds no
        // fragment for the position yet, so pages already created keep their first arguments.
        HomeTabsFragment fragment = new HomeTabsFragment();
        Bundle args = new Bundle();
        args.putInt("id", mHomeTabsBean.list.get(position).id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return mHomeTabsBean.list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mHomeTabsBean.list.get(position).showName;
    }
}
