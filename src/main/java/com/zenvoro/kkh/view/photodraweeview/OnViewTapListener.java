package com.zenvoro.kkh.view.photodraweeview;

import android.view.View;

/**
 * A callback to be invoked when the View is tapped with a single
 * tap.
 */
public interface OnViewTapListener {

    /**
     * Called with the tapped view and the tap position as floats.
     */
    void onViewTap(View view, float x, float y);

}
