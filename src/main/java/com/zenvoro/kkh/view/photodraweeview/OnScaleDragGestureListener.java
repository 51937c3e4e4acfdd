/*
 * Receives drag, fling and scale gesture events; onScaleEnd marks the end of a scale gesture.
 */
package com.zenvoro.kkh.view.photodraweeview;

public interface OnScaleDragGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();

}
