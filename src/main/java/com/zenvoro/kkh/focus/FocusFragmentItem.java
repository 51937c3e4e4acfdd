/*
 * Declares private fields for the views of one product row: a ViewPager with its
 * ChoicelyViewPagerAdapter and a list of page views, price, category, brand, size, tag,
 * read-count, like and comment views, plus the root contentView.
 */
package com.zenvoro.kkh.focus;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.home.ChoicelyViewPagerAdapter;

import java.util.ArrayList;

public class FocusFragmentItem  {
    private Activity mContext;
    private View ivTag;
    private TextView tvDest;
    private View llThemeTag;
    private TextView tvThemeTag;
    private View divider1;
    private TextView tvTag;
    private View divider2;
    /**
     * Typed to pair with mypagerAdapter and the page views in advPicsAll.
     */
    private ViewPager mViewPager;
    private TextView originalPrice;
    private TextView category;
    private TextView brand;
    private TextView tvReadPeople;
    private TextView size;
    private TextView currentPrice;
    private TextView tvPage;
    private TextView like_number;
    private TextView comment_number;
    private ImageView label;
    private ImageView iv_like_number;
    private ChoicelyViewPagerAdapter mypagerAdapter;
    private ArrayList<View> advPicsAll;
    private  View contentView;

}
