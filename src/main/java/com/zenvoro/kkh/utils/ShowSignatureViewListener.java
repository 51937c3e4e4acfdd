/*
 * Single-method callback with no arguments, asking the implementer to show a signature view.
 */
package com.zenvoro.kkh.utils;

public interface ShowSignatureViewListener {
    void showSignatureView();
}
