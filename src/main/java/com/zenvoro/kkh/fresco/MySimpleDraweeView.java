/*
 * Fresco drawee view used in the app's layouts; each constructor only forwards to
 * SimpleDraweeView, so it behaves like the library view and adds no state.
 */
package com.zenvoro.kkh.fresco;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The app's Fresco image view.
 */
public class MySimpleDraweeView extends SimpleDraweeView {

    public MySimpleDraweeView(Context context) {
        super(context);
    }

    public MySimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
