/*
 * Writes error logs only while Constants.DEBUG is true; otherwise each call does nothing.
 */
package com.zenvoro.kkh.utils;

import android.util.Log;

public class SDLog {

    public static void e(String tag, String msg) {
        if (Constants.DEBUG) {
            Log.e(tag, msg);
        }
    }
}
