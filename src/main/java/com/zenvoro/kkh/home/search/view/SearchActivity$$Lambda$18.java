/*
 * Click listener with no captured state that forwards the clicked View to the static
 * SearchActivity._lambda$setViewEvent$17.
 */
package com.zenvoro.kkh.home.search.view;

import android.view.View;

final class SearchActivity$$Lambda$18 implements View.OnClickListener {
    /**
     * Nothing is captured, so one shared instance is created at class load and lambdaFactory$
     * returns it on every call.
     */
    private static final SearchActivity$$Lambda$18 instance = new SearchActivity$$Lambda$18();

    private SearchActivity$$Lambda$18() {
    }

    public static View.OnClickListener lambdaFactory$() {
        return instance;
    }

    public void onClick(View view) {
        SearchActivity._lambda$setViewEvent$17(view);
    }
}
