package com.zenvoro.kkh.utils;

import android.app.Application;
import android.content.Context;

/**
 * Both fields stay null until assigned, so earlier reads see null.
 */
public class KKHApplicationContext {
    public static Context context = null;
    public static Application application = null;//save the android application object.
}
