/*
 * Adds nothing to SwipeRefreshLayout; its two constructors pass context and attributes through, so
 * it works in code and in XML layouts.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The app's SwipeRefreshLayout.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
