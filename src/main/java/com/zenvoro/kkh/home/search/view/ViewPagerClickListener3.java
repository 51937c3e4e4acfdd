/*
 * Click listener that stores a CategoryProductsActivity, a TextView and a View when created. On
 * each click it passes those two views plus the clicked view to the activity's
 * _lambda$setViewPager$3.
 */
package com.zenvoro.kkh.home.search.view;

import android.view.View;
import android.widget.TextView;

final class ViewPagerClickListener3 implements View.OnClickListener {
  private final CategoryProductsActivity arg$1;
  private final TextView arg$2;
  private final View arg$3;

  private ViewPagerClickListener3(CategoryProductsActivity categoryProductsActivity, TextView textView, View view) {
    this.arg$1 = categoryProductsActivity;
    this.arg$2 = textView;
    this.arg$3 = view;
  }

  private static View.OnClickListener newInstance(CategoryProductsActivity categoryProductsActivity, TextView textView, View view) {
    return new ViewPagerClickListener3(categoryProductsActivity, textView, view);
  }

  /**
   * The TextView and View are fixed at creation, so each TextView and View pair to be passed on
   * needs its own instance.
   */
  public static View.OnClickListener create(CategoryProductsActivity categoryProductsActivity, TextView textView, View view) {
    return new ViewPagerClickListener3(categoryProductsActivity, textView, view);
  }

  @Override
  public void onClick(View view) {
    // The argument order is the stored TextView, then the stored View, then the clicked view.
    this.arg$1._lambda$setViewPager$3(this.arg$2, this.arg$3, view);
  }
}
