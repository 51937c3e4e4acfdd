package com.zenvoro.kkh.view.photodraweeview;

import android.view.View;

/**
 * A callback to be invoked when the Photo is tapped with a single
 * tap.
 */
public interface OnPhotoTapListener {

    /**
     * Called with the tapped view and the tap position as floats.
     */
    void onPhotoTap(View view, float x, float y);

}
