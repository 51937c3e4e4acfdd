/*
 * Routes each frame of a ValueAnimator into SearchActivity's _lambda$showScreenBtn$37, which
 * receives the animator so that it can read the current animated value.
 */
package com.zenvoro.kkh.home.search.view;

import android.animation.ValueAnimator;

final /* synthetic */ class SearchActivity$$Lambda$38 implements ValueAnimator.AnimatorUpdateListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$38(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static ValueAnimator.AnimatorUpdateListener get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$38(searchActivity);
    }

    /**
     * Makes a new listener per call. Adding it to an animator that already has it registers it
     * again rather than replacing it.
     */
    public static ValueAnimator.AnimatorUpdateListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$38(searchActivity);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.arg$1._lambda$showScreenBtn$37(valueAnimator);
    }
}
