/*
 * Passes each frame update of a ValueAnimator to the activity's _lambda$showOkBtn$23, handing over
 * the animator itself; a sibling listener targets _lambda$showOkBtn$22 and is otherwise identical.
 */
package com.zenvoro.kkh.home.search.view;

import android.animation.ValueAnimator;

final class ShowOkBtnSecondUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final CategoryProductsActivity activity;

    private ShowOkBtnSecondUpdateListener(CategoryProductsActivity activity) {
        this.activity = activity;
    }

    private static ValueAnimator.AnimatorUpdateListener get$Lambda(CategoryProductsActivity activity) {
        return new ShowOkBtnSecondUpdateListener(activity);
    }

    public static ValueAnimator.AnimatorUpdateListener lambdaFactory$(CategoryProductsActivity activity) {
        return new ShowOkBtnSecondUpdateListener(activity);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Runs on every animation frame, so the target method is called repeatedly while the
        // animation plays.
        activity._lambda$showOkBtn$23(animator);
    }
}
