// Stand-in for the linj camera library's CameraView: a view that shows no frames (no camera here).
package com.linj.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CameraView extends View {

    public enum FlashMode { ON, OFF, AUTO, TORCH }

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
