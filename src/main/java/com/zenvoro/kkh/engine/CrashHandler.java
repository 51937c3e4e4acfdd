/*
 * Installs itself as the process-wide default uncaught-exception handler and writes each crash to
 * a timestamped log file. It then passes the crash on to the handler installed before it. init
 * must run first so the context and previous handler are set.
 */
package com.zenvoro.kkh.engine;

import android.content.Context;
import android.os.Build;

import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.PhoneUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 崩溃日志收集：写入FileUtils.CRASH_DIR下的"时间_crash.log"，由LoadDataService下次启动时上传
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Saved before it is replaced, so the usual crash behaviour still happens after the log is
        // written.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        File dir = new File(FileUtils.CRASH_DIR);
        // If the directory is missing and cannot be created, no log is written.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, System.currentTimeMillis() + "_crash.log")))) {
            pw.println("version: " + PhoneUtils.getVersionName(context));
            pw.println("model: " + Build.MODEL + " sdk: " + Build.VERSION.SDK_INT);
            ex.printStackTrace(pw);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
