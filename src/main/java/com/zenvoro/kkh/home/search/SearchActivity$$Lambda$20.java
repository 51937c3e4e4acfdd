/*
 * Forwards a view click to the static SearchActivity._lambda$setViewEvent$424; since nothing is
 * captured, one shared instance serves every caller.
 */
package com.zenvoro.kkh.home.search;

import android.view.View;

final class SearchActivity$$Lambda$20 implements View.OnClickListener {
    /**
     * It is built once when the class loads, and lambdaFactory$ always returns this object.
     */
    private static final SearchActivity$$Lambda$20 instance = new SearchActivity$$Lambda$20();

    private SearchActivity$$Lambda$20() {
    }

    public static View.OnClickListener lambdaFactory$() {
        return instance;
    }

    public void onClick(View view) {
        SearchActivity._lambda$setViewEvent$424(view);
    }
}
