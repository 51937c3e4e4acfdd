// Stand-in for the linj camera library's CameraContainer: holds a CameraView that shows no frames; with no camera
// here, taking a picture produces none.
package com.linj.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraContainer extends FrameLayout {

    public interface TakePictureListener {
        void onTakePictureEnd(Bitmap bm, String imagePath);

        void onAnimtionEnd(Bitmap bm, boolean isVideo);
    }

    public CameraContainer(Context context) {
        this(context, null);
    }

    public CameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new CameraView(context));
    }

    public void setRootPath(String rootPath) {
    }

    public void setFlashMode(CameraView.FlashMode flashMode) {
    }

    public void switchCamera() {
    }

    public void takePicture(TakePictureListener listener) {
    }
}
