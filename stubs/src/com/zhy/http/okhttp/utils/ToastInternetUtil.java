// Stand-in for the app's okhttputils fork's ToastInternetUtil: shows a short toast, from any thread.
package com.zhy.http.okhttp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Process;
import android.widget.Toast;

public class ToastInternetUtil {

    private static Context context;
    private static long mainThreadId;
    private static Handler handler;

    private ToastInternetUtil() {
    }

    public static void init(Context ctx, long mainTid, Handler mainHandler) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        mainThreadId = mainTid;
        handler = mainHandler;
    }

    public static void showToastText(final String text) {
        if (Process.myTid() == mainThreadId) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            handler.post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
        }
    }
}
