/*
 * Passes each frame update of a ValueAnimator to the activity's _lambda$showScreenBtn$24 with the
 * animator as argument; the second showScreenBtn listener differs only by targeting
 * _lambda$showScreenBtn$25.
 */
package com.zenvoro.kkh.home.search.view;

import android.animation.ValueAnimator;

final class ShowScreenBtnFirstUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final CategoryProductsActivity activity;

    private ShowScreenBtnFirstUpdateListener(CategoryProductsActivity activity) {
        this.activity = activity;
    }

    private static ValueAnimator.AnimatorUpdateListener get$Lambda(CategoryProductsActivity activity) {
        return new ShowScreenBtnFirstUpdateListener(activity);
    }

    public static ValueAnimator.AnimatorUpdateListener lambdaFactory$(CategoryProductsActivity activity) {
        return new ShowScreenBtnFirstUpdateListener(activity);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Runs on every animation frame, so the target method is called repeatedly for as long as
        // the animation plays.
        activity._lambda$showScreenBtn$24(animator);
    }
}
