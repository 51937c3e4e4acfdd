/*
 * Single shared helper that starts the chat SDK with the application context and decides how a new
 * message is signalled. Screens call pushActivity and popActivity to say which are in front; the
 * notifier vibrates while any is tracked and posts a notification opening MainActivity when none
 * is. Any message within a second of the last alert is skipped, and init must run before
 * getNotifier returns a notifier.
 */
package com.zenvoro.kkh.easeui;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.MainActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天SDK的初始化，以及前台界面的记录和新消息提醒
 */
public class EaseHelper {

    private static EaseHelper instance = null;
    private Context appContext;
    private EaseNotifier notifier;
    /**
     * 处于前台的界面，pushActivity时加入，popActivity时移除
     */
    private List<Activity> activityList = new ArrayList<>();

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized EaseHelper getInstance() {
        if (instance == null) {
            instance = new EaseHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept so the helper holds no screen.
        appContext = context.getApplicationContext();
        EMClient.getInstance().init(appContext, new EMOptions());
        notifier = new EaseNotifier();
    }

    public void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            // Newest at the front; a screen already tracked is not added twice.
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    /**
     * 新消息提醒：应用在前台时振动，否则发通知
     */
    public class EaseNotifier {
        /**
         * A fixed id, so each new notification replaces the previous one; it is also the
         * PendingIntent request code.
         */
        private static final int NOTIFY_ID = 341;
        private long lastNotifyTime;

        public void onNewMsg(EMMessage message) {
            // 连续收到消息时一秒内只提醒一次
            if (System.currentTimeMillis() - lastNotifyTime < 1000) {
                return;
            }
            // Set before choosing, so the one-second limit covers both vibration and notification.
            lastNotifyTime = System.currentTimeMillis();
            if (activityList.isEmpty()) {
                PendingIntent pendingIntent = PendingIntent.getActivity(appContext, NOTIFY_ID,
                        new Intent(appContext, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext)
                        .setSmallIcon(R.drawable.logo)
                        .setContentTitle(appContext.getString(R.string.app_name))
                        .setContentText("您收到了一条新私信")
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
                ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, builder.build());
            } else {
                ((Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{0, 180, 80, 120}, -1);
            }
        }
    }
}
