/*
 * Forwards item clicks from an AdapterView to the activity's _lambda$setViewPager$2. The three
 * ViewPager listeners differ only in the number of their target method: 0, 1 or 2.
 */
package com.zenvoro.kkh.home.search.view;

import android.view.View;
import android.widget.AdapterView;

final class ViewPagerThirdItemClickListener implements AdapterView.OnItemClickListener {

    private final CategoryProductsActivity activity;

    private ViewPagerThirdItemClickListener(CategoryProductsActivity activity) {
        this.activity = activity;
    }

    private static AdapterView.OnItemClickListener get$Lambda(CategoryProductsActivity activity) {
        return new ViewPagerThirdItemClickListener(activity);
    }

    public static AdapterView.OnItemClickListener lambdaFactory$(CategoryProductsActivity activity) {
        return new ViewPagerThirdItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Parent, view, position and id are passed through as the adapter reported them, with no
        // check here.
        activity._lambda$setViewPager$2(parent, view, position, id);
    }
}
