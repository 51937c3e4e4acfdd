/*
 * Keeps static Tinker state: the ApplicationLike, a flag so that installTinker installs only once,
 * and a crash handler that drops a freshly loaded patch. setTinkerApplicationLike must run before
 * a crash for that protection to act.
 */
package com.zenvoro.kkh.tinkerutils;

import android.os.SystemClock;

import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.ApplicationLike;

/**
 * 管理Tinker的安装
 */
public class TinkerManager {
    // 补丁加载后这段时间内崩溃，视为补丁有问题
    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;

    private static ApplicationLike applicationLike;
    private static boolean isInstalled = false;
    // 补丁合成失败后是否允许重试（Tinker 1.7.7 无重试组件，只记录开关）
    private static boolean upgradeRetryEnable = false;

    public static void setTinkerApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    /**
     * 补丁加载后很快崩溃时清除补丁，下次启动用基础包
     */
    public static void initFastCrashProtect() {
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            // Example: a crash 4000 ms after application start with a patch loaded cleans the
            // patch; a crash at 15000 ms keeps it.
            if (applicationLike != null && TinkerApplicationHelper.isTinkerLoadSuccess(applicationLike)
                    && SystemClock.elapsedRealtime() - applicationLike.getApplicationStartElapsedTime() < QUICK_CRASH_ELAPSE) {
                TinkerApplicationHelper.cleanPatch(applicationLike);
            }
            // Handing on to the earlier handler keeps the usual crash handling after the patch
            // check.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        });
    }

    public static void setUpgradeRetryEnable(boolean enable) {
        upgradeRetryEnable = enable;
    }

    public static void installTinker(ApplicationLike appLike) {
        if (isInstalled) {
            return;
        }
        TinkerInstaller.install(appLike);
        // Set only after install returns, so an install that throws leaves the flag false and a
        // later call tries again.
        isInstalled = true;
    }
}
