/*
 * Keeps a process-wide offset between the server clock and the device clock, and offers date
 * helpers built on SimpleDateFormat. calDeltaTime parses a server date string and stores server
 * minus local milliseconds, and currentTimeMillis adds that offset back. Until calDeltaTime runs,
 * the offset is 0 and the device time is returned. The remaining helpers format timestamps, find
 * local midnight, compare a stored time against it for the red dot, and build a countdown text for
 * a theme start.
 */
package com.zenvoro.kkh.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class KKTimeUtils {
    /**
     * Milliseconds to add to the device clock to get server time; positive when the server is
     * ahead, and 0 until set.
     */
    private static long deltaTime = 0;

    private KKTimeUtils() {
    }

    public static long getDeltaTime() {
        return deltaTime;
    }

    public static void setDeltaTime(long deltaTime) {
        KKTimeUtils.deltaTime = deltaTime;
    }

    /**
     * 计算服务器时间与本地时间的差值
     *
     * @param formatDate 服务器返回的时间字符串
     */
    public static void calDeltaTime(String formatDate) {
        // The legacy Date.parse accepts textual forms such as an HTTP Date header and throws
        // IllegalArgumentException on unreadable text, which leaves the previous offset unchanged;
        // for example, a server 5 s ahead gives a delta of +5000.
        Date serverTime = new Date(Date.parse(formatDate));
        long delta = serverTime.getTime() - System.currentTimeMillis();
        KKTimeUtils.setDeltaTime(delta);
    }

    /**
     * 获取校正后的当前时间
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis() + getDeltaTime();
    }


    /**
     * 是否要显示最新的红点
     */
    public static boolean shouldSetRedDot() {
        long lastTime = PreferenceUtils.getInstance().getLastShowDynamicNewsReDotTime();
        // True only when the stored time is strictly after today's local midnight; a time exactly
        // at midnight or earlier gives false.
        return lastTime - KKTimeUtils.getTodayTime() > 0 ? true : false;
    }

    /**
     * 获取今天零晨的时间戳
     */
    public static long getTodayTime() {
        // Formatting now with the date-only pattern and parsing it back drops the time of day,
        // giving midnight in the default time zone; a parse failure leaves 0.
        SimpleDateFormat ft = new SimpleDateFormat(YYYY_MM_DD);// yyyy-MM-dd
        Date todayDate = new java.util.Date();
        String timeStr = ft.format(todayDate);
        long todayTime = 0;
        try {
            todayTime = ft.parse(timeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return todayTime;
    }


    /**
     * The pattern has two spaces between the date and the time, and the output keeps both.
     */
    public final static String YYYY_MM_DD_HH_MM = "yyyy-MM-dd  HH:mm";
    public final static String YYYY_MM_DD = "yyyy-MM-dd";

    /**
     * 获取当前日期时间
     */
    public static String getCurrentTime() {
        SimpleDateFormat format = new SimpleDateFormat(YYYY_MM_DD_HH_MM,
                Locale.CHINA);
        return format.format(System.currentTimeMillis());
    }

    /**
     * 时间转换
     *
     * @param formatStr 格式化字符串
     * @param time      时间戳
     */
    public static String formatTimeStr(String formatStr, long time) {
        SimpleDateFormat format = new SimpleDateFormat(formatStr,
                Locale.CHINA);
        return format.format(time);
    }


    /**
     * 获取专题提示
     *
     * @param startTime 专题的开始时间
     */
    public static String getThemeTip(long startTime) {
        // Measured against the raw device clock; for example, 90,061,000 ms left gives 1 day, 1
        // hour and 1 minute, which takes the last branch.
        long time = startTime - System.currentTimeMillis();
        long days = time / (1000 * 60 * 60 * 24);
        long hours = (time % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (time % (1000 * 60 * 60)) / (1000 * 60);
        // Checked before days, so anything under a minute, including a start already past
        // (negative time), gets the "coming soon" text.
        if (time < 60 * 1000) {
            return "即将上线";
        } else if (days < 1) {
            return "距离上线：" + hours + "小时" + minutes + "分";
        } else {
            return "距离上线：" + days + "天" + hours + "小时" + minutes + "分";
        }
    }


}
