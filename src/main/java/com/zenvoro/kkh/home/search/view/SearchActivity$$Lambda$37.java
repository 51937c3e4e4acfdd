/*
 * Forwards every frame update of a ValueAnimator to SearchActivity's _lambda$showOkBtn$36, passing
 * along the animator that is running.
 */
package com.zenvoro.kkh.home.search.view;

import android.animation.ValueAnimator;

final /* synthetic */ class SearchActivity$$Lambda$37 implements ValueAnimator.AnimatorUpdateListener {
    /**
     * The only state is the activity reference. It is set once in the constructor, and every frame
     * goes to that same activity.
     */
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$37(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static ValueAnimator.AnimatorUpdateListener get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$37(searchActivity);
    }

    public static ValueAnimator.AnimatorUpdateListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$37(searchActivity);
    }

    /**
     * Called by the animator on each frame. Its getAnimatedValue gives the value for that frame.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.arg$1._lambda$showOkBtn$36(valueAnimator);
    }
}
