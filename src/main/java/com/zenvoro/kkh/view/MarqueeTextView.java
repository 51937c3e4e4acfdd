package com.zenvoro.kkh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * CheckedTextView that always scrolls its text as a marquee (ellipsize="marquee" in the layout),
 * since it reports itself focused.
 */
public class MarqueeTextView extends CheckedTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
