/*
 * Single-method callback told by a boolean whether an unpicked red pocket exists.
 */
package com.zenvoro.kkh.utils;

public interface ShowRedPocketListener {
    void showRedPocket(boolean hasUnPickRedPocket);
}
