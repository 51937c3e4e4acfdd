/*
 * Holds one static helper for starting activities; the private constructor keeps the class from
 * being instantiated.
 */
package com.zenvoro.kkh.person.size.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * 通用工具类
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * 启动页面; 不是从Activity启动时另开任务栈, 找不到页面时不崩溃
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Needed because a non-Activity context has no task of its own to start into; the flag
            // is added to the caller's Intent itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
