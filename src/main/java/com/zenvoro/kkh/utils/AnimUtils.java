/*
 * Slides a view vertically to show or hide it, using a pixel offset and a duration in
 * milliseconds. fillAfter keeps the view at its end position after the animation finishes.
 */
package com.zenvoro.kkh.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 动画帮助类
 */
public class AnimUtils {

    public static Animation priceBroadIn(View view, int time, int pix) {
        // Starts pix pixels below its layout position and ends at that position; with pix = 200
        // the view rises 200 px. Visibility is set before starting so that the slide is seen.
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(0,0,pix,0);
        mTranslateAnimation.setFillAfter(true);
        mTranslateAnimation.setDuration(time);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(mTranslateAnimation);
        return mTranslateAnimation;
    }

    public static Animation priceBroadOut(View view, int time, int pix) {
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(0,0,0,pix);
        mTranslateAnimation.setFillAfter(true);
        mTranslateAnimation.setDuration(time);
        view.startAnimation(mTranslateAnimation);
        // When the slide ends, the listener detaches itself and clearAnimation drops the retained
        // end transform. The view then becomes GONE so it takes no layout space.
        mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTranslateAnimation.setAnimationListener(null);
                view.clearAnimation();
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return mTranslateAnimation;
    }

}
