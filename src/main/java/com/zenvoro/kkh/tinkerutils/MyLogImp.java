/*
 * Sends Tinker's log calls to android.util.Log at the matching level, formatting each message
 * through one shared helper.
 */
package com.zenvoro.kkh.tinkerutils;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Tinker的日志输出到logcat
 */
public class MyLogImp implements TinkerLog.TinkerLogImp {

    /**
     * Skips String.format when there are no arguments, so a message such as "done 100%" is logged
     * as written instead of failing as a bad format; with arguments, ("patch %s", "a") becomes
     * "patch a".
     */
    private static String format(String format, Object... params) {
        return (params == null || params.length == 0) ? format : String.format(format, params);
    }

    @Override
    public void v(String tag, String format, Object... params) {
        Log.v(tag, format(format, params));
    }

    @Override
    public void i(String tag, String format, Object... params) {
        Log.i(tag, format(format, params));
    }

    @Override
    public void w(String tag, String format, Object... params) {
        Log.w(tag, format(format, params));
    }

    @Override
    public void d(String tag, String format, Object... params) {
        Log.d(tag, format(format, params));
    }

    @Override
    public void e(String tag, String format, Object... params) {
        Log.e(tag, format(format, params));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... params) {
        // The throwable is passed to Log.e so that its stack trace is appended to the message.
        Log.e(tag, format(format, params), tr);
    }
}
