/*
 * Single-method callback that receives a tab position to switch to.
 */
package com.zenvoro.kkh.focus.viewInterface;

public interface OnChangeTabListener {
    void changeTab(int position);
}
