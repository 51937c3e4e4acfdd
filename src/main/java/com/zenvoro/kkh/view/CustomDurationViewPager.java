/*
 * A ViewPager that, in its constructors, uses reflection to replace its private scroller with a
 * Scroller that always runs for SCROLL_DURATION. Swipes, flings and animated setCurrentItem calls
 * all go through startScroll, so they all take this time.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager whose page changes (also setCurrentItem(i, true) from the banner timers) take a longer,
 * fixed time than the stock one.
 */
public class CustomDurationViewPager extends ViewPager {

    /**
     * In milliseconds, and used for every scroll whatever duration ViewPager asks for.
     */
    private static final int SCROLL_DURATION = 800;

    public CustomDurationViewPager(Context context) {
        this(context, null);
    }

    public CustomDurationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // These are private field names of the support ViewPager; if they are missing, the
            // exception is caught and the stock scroller stays.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            scroller.setAccessible(true);
            interpolator.setAccessible(true);
            // The scroller reuses ViewPager's own interpolator, so only the duration changes.
            scroller.set(this, new Scroller(context, (Interpolator) interpolator.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
