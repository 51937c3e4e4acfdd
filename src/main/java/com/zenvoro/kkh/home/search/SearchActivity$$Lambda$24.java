/*
 * Forwards editor actions from a TextView to SearchActivity's _lambda$setViewEvent$428 and returns
 * its answer.
 */
package com.zenvoro.kkh.home.search;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchActivity$$Lambda$24 implements TextView.OnEditorActionListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$24(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    private static TextView.OnEditorActionListener get$Lambda(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$24(searchActivity);
    }

    public static TextView.OnEditorActionListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$24(searchActivity);
    }

    /**
     * A true result tells the TextView that the action was consumed. Per Android, keyEvent can be
     * null when the action did not come from an Enter key.
     */
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return this.arg$1._lambda$setViewEvent$428(textView, actionId, keyEvent);
    }
}
