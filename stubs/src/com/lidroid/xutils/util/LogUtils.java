// Stand-in for xUtils 2's LogUtils: error-level logging only.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    private LogUtils() {
    }

    public static void e(String msg) {
        Log.e("LogUtils", String.valueOf(msg));
    }
}
