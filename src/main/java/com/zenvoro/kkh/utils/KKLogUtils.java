/*
 * Logs errors under tag KKH, only when Constants.DEBUG is on.
 */
package com.zenvoro.kkh.utils;

import android.util.Log;

public class KKLogUtils {

    private static final String TAG = "KKH";

    public static void e(String msg) {
        if (Constants.DEBUG) {
            Log.e(TAG, msg);
        }
    }
}
