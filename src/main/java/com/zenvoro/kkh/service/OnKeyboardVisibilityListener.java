package com.zenvoro.kkh.service;

/**
 * One method only, so callers can pass a lambda.
 */
public interface OnKeyboardVisibilityListener {
    /**
     * Called when the keyboard visibility state changes.
     *
     * @param isOpen true when the keyboard is open, false otherwise.
     */
    void onVisibilityChanged(boolean isOpen);
}
