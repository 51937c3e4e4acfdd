/*
 * Supplies the two pages of the news-feed pager: position 0 creates the comment fragment and every
 * other position creates DynamicNewsFeedPriseFragment.
 */
package com.zenvoro.kkh.message.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.message.view.DynamicNewsFeedCommentFragment;
import com.zenvoro.kkh.message.view.DynamicNewsFeedPriseFragment;

public class NewsFeedPageAdapter  extends FragmentPagerAdapter {
    private String[] title;

    public NewsFeedPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        // The title array only fixes the page count at two; its strings are never returned as page
        // titles.
        title = new String[]{context.getString(R.string.tab_msg_news_feed_comment), context.getString(R.string.tab_msg_news_feed_prise)};
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new DynamicNewsFeedCommentFragment() : new DynamicNewsFeedPriseFragment();
    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles stay empty; DynamicNewsFeedActivity sets a custom view on each tab instead.
        return "";
    }
}
