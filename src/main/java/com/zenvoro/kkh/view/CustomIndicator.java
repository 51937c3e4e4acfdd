/*
 * A horizontal, centered row of dots. setCount rebuilds one plain View for each page and
 * highlights the first one. setCurrentPosition then gives every dot a new oval background, white
 * for the selected page and translucent white for the others.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of dots for a pager, one per page; the current page's dot is solid white.
 */
public class CustomIndicator extends LinearLayout {

    public CustomIndicator(Context context) {
        this(context, null);
    }

    public CustomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setCount(int count) {
        removeAllViews();
        // 6dp converted to pixels by truncation: at density 3 each dot is 18px, with 9px of margin
        // on each side.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        // Highlights the first dot; with a count of 0 the row stays empty.
        setCurrentPosition(0);
    }

    public void setCurrentPosition(int position) {
        // A position outside 0 to count-1 leaves every dot dim.
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // 0x80FFFFFF is white with its alpha about half, so the other dots show dimmer than
            // the selected one.
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            getChildAt(i).setBackground(dot);
        }
    }
}
