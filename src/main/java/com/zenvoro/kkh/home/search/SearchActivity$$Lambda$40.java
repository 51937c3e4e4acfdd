/*
 * Receives animation frame updates for a SearchActivity. The ValueAnimator calls onAnimationUpdate
 * once per frame, and each call passes the animator on to _lambda$showScreenBtn$444, which can
 * read the current animated value from it.
 */
package com.zenvoro.kkh.home.search;

import android.animation.ValueAnimator;

final class SearchActivity$$Lambda$40 implements ValueAnimator.AnimatorUpdateListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$40(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static ValueAnimator.AnimatorUpdateListener get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$40(searchActivity);
    }

    /**
     * Builds a new listener on every call, so each animator gets its own object.
     */
    public static ValueAnimator.AnimatorUpdateListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$40(searchActivity);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.arg$1._lambda$showScreenBtn$444(valueAnimator);
    }
}
