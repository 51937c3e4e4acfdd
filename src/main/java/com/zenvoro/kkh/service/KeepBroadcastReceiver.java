/*
 * Reacts to any broadcast it is registered for by reviving the app's background parts when
 * ActivityUtil reports the KKH_RUNNING_EMPTY state. In that case it starts KeepService, registers
 * MiPush if this is the main process, and starts the SDK PushService if a service with that class
 * name already appears among the running services.
 */
package com.zenvoro.kkh.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.KKHApplicationContext;
import com.igexin.sdk.PushService;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class KeepBroadcastReceiver extends BroadcastReceiver {
    /**
     * SDK服务
     */
    private String pushServiceName = "com.igexin.sdk.PushService";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ActivityUtil.adjustKKHState(context) == ActivityUtil.KKH_RUNNING_EMPTY) {
            context.startService(new Intent(context, KeepService.class));
            if(shouldInit(context)) {
                // shouldInit keeps this registration to the process named after the package.
                MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            }
            // Uses the application-wide context from KKHApplicationContext, not the receiver's
            // context.
            ActivityManager manager = (ActivityManager) KKHApplicationContext.context.getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE puts no cap on how many running services are listed; the loop
            // stops at the first class-name match.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (pushServiceName.equals(service.service.getClassName())) {
                    context.startService(new Intent(context, PushService.class));
                    break;
                }
            }
        }
    }

    /**
     * Returns true only if a running process has this pid and is named exactly after the package.
     * For example, a process named "<package>:push" returns false.
     */
    private boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
