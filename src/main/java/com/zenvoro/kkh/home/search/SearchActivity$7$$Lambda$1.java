/*
 * Links the empty-result button to the search callback object. Each click goes to
 * SearchActivity$7._lambda$onSuccess$449, which logs a hit event and opens MainActivity.
 */
package com.zenvoro.kkh.home.search;

import android.view.View;

final class SearchActivity$7$$Lambda$1 implements View.OnClickListener {
    private final SearchActivity$7 arg$1;

    private SearchActivity$7$$Lambda$1(SearchActivity$7 callback) {
        this.arg$1 = callback;
    }

    private static View.OnClickListener get$Lambda(SearchActivity$7 callback) {
        return new SearchActivity$7$$Lambda$1(callback);
    }

    /**
     * Builds a new listener for the given callback. onSuccess sets it on the button each time a
     * first page comes back empty.
     */
    public static View.OnClickListener lambdaFactory$(SearchActivity$7 callback) {
        return new SearchActivity$7$$Lambda$1(callback);
    }

    @Override
    public void onClick(View view) {
        this.arg$1._lambda$onSuccess$449(view);
    }
}
