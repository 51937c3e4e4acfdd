/*
 * Click listener that holds a CategoryProductsActivity and forwards each click, with the clicked
 * view, to that activity's _lambda$setViewPager$7 method.
 */
package com.zenvoro.kkh.home.search.view;

import android.view.View;

final class ViewPagerClickListener7 implements View.OnClickListener {
  private final CategoryProductsActivity arg$1;

  private ViewPagerClickListener7(CategoryProductsActivity categoryProductsActivity) {
    this.arg$1 = categoryProductsActivity;
  }

  private static View.OnClickListener newInstance(CategoryProductsActivity categoryProductsActivity) {
    return new ViewPagerClickListener7(categoryProductsActivity);
  }

  /**
   * Each call returns a fresh listener bound to the given activity, keeping a strong reference to
   * it while a view holds the listener.
   */
  public static View.OnClickListener create(CategoryProductsActivity categoryProductsActivity) {
    return new ViewPagerClickListener7(categoryProductsActivity);
  }

  @Override
  public void onClick(View view) {
    this.arg$1._lambda$setViewPager$7(view);
  }
}
