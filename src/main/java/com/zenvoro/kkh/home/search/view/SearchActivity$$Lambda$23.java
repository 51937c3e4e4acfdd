/*
 * Editor-action listener for a TextView. It forwards the view, the action id and the key event to
 * SearchActivity._lambda$setViewEvent$22.
 */
package com.zenvoro.kkh.home.search.view;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchActivity$$Lambda$23 implements TextView.OnEditorActionListener {
    private final SearchActivity arg$1;

    private SearchActivity$$Lambda$23(SearchActivity searchActivity) {
        this.arg$1 = searchActivity;
    }

    public static TextView.OnEditorActionListener lambdaFactory$(SearchActivity searchActivity) {
        return new SearchActivity$$Lambda$23(searchActivity);
    }

    /**
     * The activity's boolean is returned directly, and under Android's contract true consumes the
     * action. keyEvent is null unless the action was triggered by an enter key.
     */
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return this.arg$1._lambda$setViewEvent$22(textView, i, keyEvent);
    }
}
