/*
 * Reports whether the item at a position is currently visible.
 */
package com.zenvoro.kkh.view;


public interface ItemVisibilityAdapter {

    boolean isPositionVisible(int position);
}
