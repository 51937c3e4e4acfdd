/*
 * Schedules the app's local reminders with AlarmManager, each one a broadcast to RemindsReceiver
 * that carries a PushBean under the extra "PushBean". setupNextAlarm picks one reminder list by
 * login state and sets one alarm per entry, then calls setSignNotice for a daily 9:00 repeating
 * reminder, then sets one alarm per future event at its absolute time. Alarms are keyed by
 * PendingIntent request code: 100 upward for the picked list, 1000 for the sign-in reminder, and
 * each event's bizId. Because FLAG_UPDATE_CURRENT is used, calling setupNextAlarm again replaces
 * alarms that share a code rather than adding new ones. closeAutoAlarm cancels by request code.
 */
package com.zenvoro.kkh.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.PersistenceDataUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmSetter {

    /**
     * Request code of the first entry of the picked list; each later entry uses the next integer.
     */
    private static final int firstAutoSetFlag = 100;
    /**
     * Request code reserved for the daily sign-in reminder.
     */
    private static final int SIGN_NOTICE_FLAG = 1000;
    private static final int activeSetFlag = 17;
    private static final long MINUTE = 60 * 1000;
    private static final long SECOND = 1000;
    private static final long DAY = 24 * 60 * MINUTE;

    public static void setupNextAlarm(Context mContext,PushBeanList pushBeanList) {

        String lastLoginUserName = PersistenceDataUtil.getInstance(mContext).readLastUserName();
        int childFlag = firstAutoSetFlag;
        List<PushBean> showBean = new ArrayList<>();
        // The not-logged-in list is used only when no user is logged in and no last user name is
        // stored; any earlier login picks the logged-in list.
        if (!ActivityUtil.isLoginUser() && lastLoginUserName.isEmpty()) {
            showBean = pushBeanList.unLoadPushBeanList;
        } else {
            showBean = pushBeanList.loadedPushBeanList;
        }

        List<PushBean> chooseBean = new ArrayList<>();
        chooseBean = pushBeanList.eventPushBeanList;

        for (int i = 0; i < showBean.size(); i++) {
            PushBean chooseBeanItem = showBean.get(i);
            String remindTime = chooseBeanItem.alertTime;
            // "10:00" splits into hour 10 and minute 0; text with no ":" keeps the 18:00 default,
            // and a part that is not a number makes Integer.valueOf throw.
            String[] remindTimeSplit = remindTime.split(":");
            int remindHour = 18;
            int remindMinute = 00;
            if (remindTimeSplit.length >= 2) {
                remindHour = Integer.valueOf(remindTimeSplit[0]);
                remindMinute = Integer.valueOf(remindTimeSplit[1]);
            }
            // Starts from the current date, so the reminder is offset from the day this method
            // runs rather than from any earlier run.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, remindHour);
            c.set(Calendar.MINUTE, remindMinute);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            long timeToStart = c.getTimeInMillis();

            int remindDay = chooseBeanItem.offlineDay;
            // Example: alertTime "12:00" with offlineDay 15 fires at 12:00 fifteen days from
            // today; the int times long product is computed as long.
            timeToStart += remindDay * DAY;

            AlarmManager mManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(mContext.getApplicationContext(),RemindsReceiver.class);

            intent.putExtra("PushBean", chooseBeanItem);
            // The request code gives each list entry its own alarm, and FLAG_UPDATE_CURRENT
            // replaces the stored PushBean when the same index is scheduled again.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), childFlag, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mManager.set(AlarmManager.RTC_WAKEUP, timeToStart, pendingIntent);

            childFlag++;
        }

        setSignNotice(mContext);

        for (int k = 0; k < chooseBean.size(); k++) {
            PushBean chooseBeanItem = chooseBean.get(k);
            long timeToStart = chooseBeanItem.eventTime;

            // Skips an event whose time has already passed. Entries after it in the list are
            // still scheduled.
            if (timeToStart < System.currentTimeMillis()) {
                continue;
            }
            int childID = chooseBeanItem.bizId;
            AlarmManager mManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(mContext.getApplicationContext(),RemindsReceiver.class);

            intent.putExtra("PushBean", chooseBeanItem);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), childID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mManager.set(AlarmManager.RTC_WAKEUP, timeToStart, pendingIntent);
        }
    }

    /**
     * PendingIntent matching ignores extras, so an intent with only the receiver component finds
     * the alarm set under childID and cancels it.
     */
    public static void closeAutoAlarm(Context mContext, int childID) {

        AlarmManager mManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(mContext.getApplicationContext(),RemindsReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), childID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mManager.cancel(pendingIntent);
    }


    /**
     * type 1000 marks this bean as the sign-in reminder, which RemindsReceiver and PushManager
     * handle specially.
     */
    public static void setSignNotice(Context mContext) {
        PushBean pushBean = new PushBean();
        pushBean.type = 1000;
        pushBean.offlineDay = 1;
        pushBean.forwardType = 1;
        pushBean.forwardSubType = 2;
        pushBean.content = "您今天还没有签到噢~赶快来领取空空币吧~";

        // 9:00 today; if that time has already passed, AlarmManager fires the first repeat right
        // away and then every DAY after.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        AlarmManager mManager = (AlarmManager) mContext.getSystemService(mContext.ALARM_SERVICE);
        Intent intent = new Intent(mContext.getApplicationContext(),RemindsReceiver.class);
        intent.putExtra("PushBean", pushBean);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), SIGN_NOTICE_FLAG, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), DAY, pendingIntent);
    }

}
