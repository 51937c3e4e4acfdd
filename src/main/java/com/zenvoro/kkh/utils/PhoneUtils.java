/*
 * Stateless helpers for analytics, pixel sizes, device and app facts, and list storage.
 * KKHSimpleHitBuilder and KKHSimpleHitBuilderWithTitle both pass their arguments on to
 * KKHCustomHitBuilder, which builds and sends one UT event. Other methods read system services:
 * density, package info, telephony, connectivity. resetTimeAndPushID is the only method that
 * touches shared state: it reads and writes the last start time and the notification id kept by
 * PreferenceUtils. List2String and String2List are inverses, so text made by one is meant to be
 * read back by the other.
 */
package com.zenvoro.kkh.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.List;

/**
 * 设备信息、尺寸换算与统计事件
 */
public class PhoneUtils {

    /** The first notification id of a day (PreferenceUtils.getEventAndTopicId's default). */
    private static final int FIRST_PUSH_ID = 101;

    /**
     * Sends an analytics event: eventLabel on page, lasting duration ms, with the optional title,
     * lastPage and module as its properties (null ones are left out).
     */
    public static void KKHCustomHitBuilder(String eventLabel, long duration, String page, String title, String lastPage, String module) {
        // The label becomes the event name; page and duration are always set, and properties only
        // when they are not null.
        UTHitBuilders.UTCustomHitBuilder hitBuilder = new UTHitBuilders.UTCustomHitBuilder(eventLabel);
        hitBuilder.setEventPage(page);
        hitBuilder.setDurationOnEvent(duration);
        if (title != null) {
            hitBuilder.setProperty("title", title);
        }
        if (lastPage != null) {
            hitBuilder.setProperty("lastPage", lastPage);
        }
        if (module != null) {
            hitBuilder.setProperty("module", module);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }

    public static void KKHSimpleHitBuilder(String eventLabel, String page) {
        // Duration 0 and no properties, so only the label and page are sent.
        KKHCustomHitBuilder(eventLabel, 0L, page, null, null, null);
    }

    public static void KKHSimpleHitBuilderWithTitle(String eventLabel, String title, String page) {
        // Like KKHSimpleHitBuilder, but with a title property added.
        KKHCustomHitBuilder(eventLabel, 0L, page, title, null, null);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5f before the int cast rounds to the nearest pixel instead of cutting off the
        // fraction: 3dp at density 1.5 is 4.5, plus 0.5 is 5.0, so the result is 5 rather than 4.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Activity activity, float spValue) {
        // scaledDensity includes the user's font size setting, so sp sizes follow it; the rounding
        // is the same as in dip2px.
        final float fontScale = activity.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getVersionCode(Context context) {
        try {
            // Looks up this app's own package, so it returns 0 only if that lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 设备号：the phone's device id, or its Android id where that cannot be read; "" when neither
     * can.
     */
    public static String getIMEINUM(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Reading the device id without the phone permission throws SecurityException, which
            // is a RuntimeException; catching it lets the Android id fallback run.
            id = tm.getDeviceId();
        } catch (RuntimeException e) {
            // no permission to read it
        }
        // isEmpty covers both a null id and an empty id.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    /**
     * On the first call of a day, numbers the day's notifications from FIRST_PUSH_ID again;
     * records the time of this call.
     */
    public static void resetTimeAndPushID(Context context) {
        // One timestamp is used for both the day comparison and the stored value, so the two
        // always agree.
        long now = System.currentTimeMillis();
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(PreferenceUtils.getInstance().getLastStartTime());
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        // Year and day of year are compared in the default time zone. A last start at 23:59 and a
        // call at 00:01 the next day resets the id. Comparing only DAY_OF_YEAR would treat the
        // same date a year apart as the same day.
        if (last.get(Calendar.YEAR) != today.get(Calendar.YEAR)
                || last.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR)) {
            PreferenceUtils.getInstance().setEventAndTopicId(FIRST_PUSH_ID);
        }
        // Stored after the check, so the next call compares against this call's time.
        PreferenceUtils.getInstance().setLastStartTime(now);
    }

    public static boolean getNetWorkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // There is no active network when info is null; isConnected also rules out a network that
        // is still connecting.
        return info != null && info.isConnected();
    }

    /**
     * Length counting a Chinese character as 2 and any other character as 1.
     */
    public static int getRealLenth(String s) {
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            // Characters from U+4E00 to U+9FA5 count as 2 and every other UTF-16 char counts as 1,
            // so "ab中" gives 1+1+2=4.
            length += s.charAt(i) >= 0x4e00 && s.charAt(i) <= 0x9fa5 ? 2 : 1;
        }
        return length;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only whether the lookup throws matters; the returned info is discarded.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWXAppInstalledAndSupported(IWXAPI api) {
        // True only when the WeChat app is installed and its supported API level is at least the
        // SDK's MIN_SDK_INT.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.MIN_SDK_INT;
    }

    /**
     * A list of Serializable items as text (serialized, Base64), for saved instance state.
     */
    public static String List2String(List<?> list) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(list);
        // Closing flushes the object stream's buffer into baos; toByteArray before this could
        // return incomplete data.
        oos.close();
        // Base64.DEFAULT inserts line breaks; String2List decodes with the same flag.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    @SuppressWarnings("rawtypes")
    public static List String2List(String text) throws IOException, ClassNotFoundException {
        // Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException; a
        // class that is not on the classpath causes ClassNotFoundException.
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
        // The cast checks only that the object is a List; the element types are not checked.
        List list = (List) ois.readObject();
        ois.close();
        return list;
    }
}
