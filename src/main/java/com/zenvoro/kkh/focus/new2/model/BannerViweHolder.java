/*
 * Holds the views of a banner row in a RecyclerView list. The constructor looks up the custom view
 * pager and its page indicator in the inflated item view once, so binding code can reuse them. It
 * also keeps the passed context. Nothing in this holder assigns imageHandler, so it stays null.
 */
package com.zenvoro.kkh.focus.new2.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.home.bl.ImageHandler;
import com.zenvoro.kkh.view.CustomDurationViewPager;
import com.zenvoro.kkh.view.CustomIndicator;

public class BannerViweHolder extends RecyclerView.ViewHolder{
    ImageHandler imageHandler = null;
    private CustomDurationViewPager mEventsViewPager;
    private CustomIndicator mEventCustomIndicator;
    private Context mContext;
    public BannerViweHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        // Both casts require the row layout's view_pager and indicator ids to be these custom view
        // types; any other type throws ClassCastException here.
        mEventsViewPager = (CustomDurationViewPager) itemView.findViewById(R.id.view_pager);
        mEventCustomIndicator = (CustomIndicator) itemView.findViewById(R.id.indicator);
    }
}
