/*
 * Helpers for launching activities and for working out whether the KKH app is in front, in the
 * background or absent. adjustKKHState inspects up to twenty running tasks from ActivityManager.
 * adjustAPPState first asks isMainRunning, which looks up MainActivity in ActivityController, and
 * only then checks the foremost task. isLoginUser reads stored credentials from PreferenceUtils,
 * and the start and finish methods only forward to the framework calls.
 */
package com.zenvoro.kkh.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.bean.ThirdPartyUserInfo;

import java.util.List;

/**
 * 处理Activity跳转的工具类
 */

public class ActivityUtil {
    /**
     * Returned by adjustAPPState when MainActivity is not registered with ActivityController.
     */
    private static final int KKH_DID_NOT_RUNNING = 0;//用来标记KKH没有运行状态
    public static final int KKH_RUNNING_TOP = 0;//用来标记KKH处于锁屏和非锁屏界面显示的状态
    public static final int KKH_RUNNING_BACK = 1;//用来标记KKH处于没有锁屏且处于后台的状态
    public static final int KKH_RUNNING_EMPTY = 3;//用来标记KKH进程内没有task栈

    private static final int MAIN_ACTIVITY_RUNNING_BACK = 1;
    private static final int MAIN_ACTIVITY_RUNNING_TOP = 2;
    private static final String PACKAGE_NAME = "com.zenvoro.kkh";//当前KKH的包名
    private static final String MAIN_ACTIVITY_NAME = "com.zenvoro.kkh.base.MainActivity";//当前KKH入口Activity的类名

    public static void startActivity(Context cx, Intent intent) {
        cx.startActivity(intent);
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Fragment activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 检查当前KKH是处于锁屏和非锁屏取决于当前,还是处于后台
     */
    public static int adjustKKHState(Context context) {
        int state = KKH_RUNNING_TOP;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most the foremost twenty tasks are examined; index 0 is the task in front.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(20);
        // When the front task's top activity belongs to this package, the result is
        // KKH_RUNNING_TOP whether or not the keyguard is locked.
        if (!runningTaskInfos.isEmpty() && runningTaskInfos.get(0).topActivity != null
                && PACKAGE_NAME.equals(runningTaskInfos.get(0).topActivity.getPackageName())) {
            KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
                state = KKH_RUNNING_TOP;
            }
        } else {
            // Otherwise the result starts as KKH_RUNNING_EMPTY and the remaining tasks are
            // scanned; an empty list skips the loop and returns this value.
            state = KKH_RUNNING_EMPTY;//当前KKH栈为空
            // Index 0 is skipped because it is already known not to have a KKH top activity.
            // Example: tasks [launcher, KKH task] give KKH_RUNNING_BACK at index 1.
            for (int i = 1; i < runningTaskInfos.size(); i++) {
                ComponentName componentName = runningTaskInfos.get(i).topActivity;
                String packageName = componentName == null ? null : componentName.getPackageName();
                if (PACKAGE_NAME.equals(packageName)) {
                    state = runningTaskInfos.get(i).topActivity == null ? KKH_RUNNING_EMPTY : KKH_RUNNING_BACK;
                }
            }
        }
        return state;
    }

    /**
     * 判断KKH入口Activity(MainActivity)的状态：在前台、在后台，或没有运行
     */
    public static int adjustAPPState(Context context) {
        // Returns 0 without querying tasks when MainActivity is not tracked.
        if (!isMainRunning()) {
            return KKH_DID_NOT_RUNNING;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the front task is needed: if its top activity is ours the result is
        // MAIN_ACTIVITY_RUNNING_TOP (2), otherwise MAIN_ACTIVITY_RUNNING_BACK (1).
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (!runningTaskInfos.isEmpty() && runningTaskInfos.get(0).topActivity != null
                && PACKAGE_NAME.equals(runningTaskInfos.get(0).topActivity.getPackageName())) {
            return MAIN_ACTIVITY_RUNNING_TOP;
        }
        return MAIN_ACTIVITY_RUNNING_BACK;
    }

    /**
     * 判断当前账户是否已经登陆
     */
    public static boolean isLoginUser() {
        boolean isLogin = false;
        try {
            String name = PreferenceUtils.getInstance().getUserName();
            String password = PreferenceUtils.getInstance().getPassword();
            ThirdPartyUserInfo sinaUserInfo = PreferenceUtils.getInstance().readThirdUserInfo();
            // The user counts as logged in when both a user name and a password are stored, or
            // when the third-party record has a user id; the result is false only when both checks
            // fail.
            if ((TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) && TextUtils.isEmpty(sinaUserInfo.userId)) {
                isLogin = false;
            } else {
                isLogin = true;
            }
        } catch (Exception e) {
            isLogin = false;
        }
        return isLogin;
    }


    /**
     * 判断KKH入口Actvity是否开启
     */
    public static boolean isMainRunning(){
        String MAIN_ACTIVITY = MainActivity.class.getName();
        // MainActivity counts as running when ActivityController holds an activity under its class
        // name.
        Activity mainActivity = ActivityController.getInstance().getActivity(MAIN_ACTIVITY);
        return mainActivity != null ? true : false;
    }

}
