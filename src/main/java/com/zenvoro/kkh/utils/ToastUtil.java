/*
 * Every overload ends in showToastText(String, int), which makes the toast on
 * KKHApplicationContext.context and shows it; the int overloads first resolve a string resource.
 */
package com.zenvoro.kkh.utils;

import android.widget.Toast;

/**
 * Toasts on the application context, so they can be shown from any screen or callback.
 */
public class ToastUtil {

    public static void showToastText(String text) {
        showToastText(text, Toast.LENGTH_SHORT);
    }

    public static void showToastText(int resId) {
        // The resource is resolved through the application context, so its strings follow that
        // context's configuration.
        showToastText(KKHApplicationContext.context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToastText(int resId, int duration) {
        showToastText(KKHApplicationContext.context.getString(resId), duration);
    }

    public static void showToastText(String text, int duration) {
        // duration is expected to be Toast.LENGTH_SHORT or Toast.LENGTH_LONG, which are the values
        // the other overloads pass.
        Toast.makeText(KKHApplicationContext.context, text, duration).show();
    }

    public static void showLongToastText(String text) {
        showToastText(text, Toast.LENGTH_LONG);
    }
}
