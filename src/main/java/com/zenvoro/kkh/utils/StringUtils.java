/*
 * Formats timestamps, counts and short strings for display. Three relative-time helpers turn an
 * epoch-millisecond time into Chinese "ago" labels, each with its own bucketing: calendar days,
 * elapsed minutes, or the class's millisecond constants. checkCommentTime and formatTime print
 * absolute times. The rest are independent helpers: a day difference, a repeating-key XOR,
 * clamping negatives, a width-style length count, phone masking and a phone pattern check.
 */
package com.zenvoro.kkh.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Millisecond spans used by checkDynamicTime and evaluateDetailAddTime. MONTH is a flat 30
     * days, so YEAR is 360 days, not a calendar year.
     */
    public static long MINUTE = 60 * 1000; //1分钟
    public static long HOUR = 60 * MINUTE; //1小時
    public static long DAY = 24 * HOUR;    //1天的时间
    public static long WEEK = 7 * DAY;     //1周的时间
    public static long MONTH = 30 * DAY;   //1个月的时间
    public static long YEAR = 12 * MONTH;  //1年的时间

    /**
     * 返回时间  "XX天以前|XX天以前（次周）"
     *
     * @param lTime
     * @return
     */
    public static String checkTime(long lTime) {
        // A time on the same calendar day (same day-of-year and year) gives "HH:mm", even if it is
        // later today. Other future times give an empty string. Past days get a label by how many
        // calendar days back they fall, counted from day-of-year rather than elapsed hours.
        String convertedTime = "";
        Date date = new Date(lTime);
        Calendar curMonth = Calendar.getInstance();
        int CurMonthDay = curMonth.get(Calendar.DAY_OF_YEAR);

        Calendar preMonth = Calendar.getInstance();
        preMonth.setTime(date);
        int preDay = preMonth.get(Calendar.DAY_OF_YEAR);

        if (preDay == CurMonthDay && preMonth.get(Calendar.YEAR) == curMonth.get(Calendar.YEAR)) {
            // 显示时分
            SimpleDateFormat formatTimer = new SimpleDateFormat("HH:mm", Locale.CHINA);
            convertedTime = formatTimer.format(lTime);
        } else {
            long curTime = System.currentTimeMillis();
            if (lTime > curTime) {
                convertedTime = "";
            } else {
                int dayNum = CurMonthDay - preDay;
                Calendar yearCal = (Calendar) preMonth.clone();
                // Across a year boundary the raw difference is negative, so whole years of days
                // are added until it reaches 7 or the current year. On day 5, a time on day 364 of
                // a 365-day previous year gives 5 - 364 + 365 = 6, so "六天前"; 7 or more becomes
                // "一周前".
                while (yearCal.get(Calendar.YEAR) < curMonth.get(Calendar.YEAR) && dayNum < 7) {
                    dayNum += yearCal.getActualMaximum(Calendar.DAY_OF_YEAR);
                    yearCal.add(Calendar.YEAR, 1);
                }
                // 多天
                if (dayNum == 1) {
                    convertedTime = "昨天";
                } else if (dayNum == 2) {
                    convertedTime = "前天";
                } else if (dayNum == 3) {
                    convertedTime = "三天前";
                } else if (dayNum == 4) {
                    convertedTime = "四天前";
                } else if (dayNum == 5) {
                    convertedTime = "五天前";
                } else if (dayNum == 6) {
                    convertedTime = "六天前";
                } else {
                    convertedTime = "一周前";
                }
            }
        }
        return convertedTime;
    }

    /**
     * 返回时间  "XX天以前|XX天以前（次周）"
     *
     * @param lTime
     * @return
     */
    public static String checkTime2(long lTime) {
        // Buckets the elapsed whole minutes. Under 1 minute gives "1分钟前", and under an hour gives
        // the minutes. Under a day gives whole hours, so 150 minutes is "2小时前", and under 7 days
        // gives whole days. Fixed labels follow for under 30 days, under 90 days and beyond, and
        // future times give "".
        long curTime = System.currentTimeMillis();
        long dTime = curTime - lTime;
        if (dTime < 0) {
            return "";
        }
        String convertedTime = "";
        long dMin = dTime / 1000 / 60;
        if (dMin < 60) {
            if (dMin < 1) {
                convertedTime = "1分钟前";
            } else {
                convertedTime = dMin + "分钟前";
            }
        } else if (dMin < 24 * 60) {
            convertedTime = ((int) (dMin / 60)) + "小时前";
        } else if (dMin >= 24 * 60 && dMin < 24 * 7 * 60) {
            convertedTime = ((int) (dMin / (24 * 60))) + "天前";
        } else if (dMin >= 24 * 7 * 60 && dMin < 30 * 24 * 60) {
            convertedTime = "1周前";
        } else if (dMin >= 30 * 24 * 60 && dMin < 30 * 24 * 3 * 60) {
            convertedTime = "1个月前";
        } else if (dMin >= 30 * 24 * 3 * 60) {
            convertedTime = "3个月前";
        }

        return convertedTime;
    }

    /**
     * 返回时间  "XX天以前|XX天以前（次周）"
     *
     * @param lTime
     * @return
     */
    public static String checkDynamicTime(long lTime) {
        // Works like checkTime2 but in milliseconds, using the class constants, with a count for
        // every unit. For example, 45 days gives 45/30 = "1个月前", and 400 days gives "1年前". Exactly
        // one DAY hits the hour branch first, because that branch tests <= DAY, so it shows
        // "24小时前".
        long milliValue = System.currentTimeMillis() - lTime;
        if (milliValue < 0)
            return "";
        String convertedTime = "";
        if (milliValue < MINUTE) {
            convertedTime = "1分钟前";
        } else if (milliValue >= MINUTE && milliValue < HOUR) {
            int num_minutes = (int) (milliValue / MINUTE);
            convertedTime = num_minutes + "分钟前";
        } else if (milliValue >= HOUR && milliValue <= DAY) {
            int num_hours = (int) (milliValue / HOUR);
            convertedTime = num_hours + "小时前";
        } else if (milliValue >= DAY && milliValue < WEEK) {
            int num_days = (int) (milliValue / DAY);
            convertedTime = num_days + "天前";
        } else if (milliValue >= WEEK && milliValue < MONTH) {
            int num_weeks = (int) (milliValue / WEEK);
            convertedTime = num_weeks + "周前";
        } else if (milliValue >= MONTH && milliValue < YEAR) {
            int num_months = (int) (milliValue / MONTH);
            convertedTime = num_months + "个月前";
        } else {
            int num_years = (int) (milliValue / YEAR);
            convertedTime = num_years + "年前";
        }
        return convertedTime;
    }

    /**
     * 根据时间是否在今年返回时间格式  MM-dd HH:mm|yy-MM-dd HH:mm
     *
     * @param lTime
     * @return
     */
    public static String checkCommentTime(long lTime) {
        // Formats in the default time zone, then drops only the century ("yy-MM-dd HH:mm") when
        // the current year is not in the text. When the current year is in the text, it drops the
        // whole year ("MM-dd HH:mm").
        String ret;
        Calendar curCal = Calendar.getInstance();
        int curYear = curCal.get(Calendar.YEAR);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date val = new Date(lTime);
        String strTime = formatter.format(val);

        if (!strTime.contains(String.valueOf(curYear))) {
            ret = strTime.substring(2);
        } else {
            ret = strTime.substring(5);
        }

        return ret;
    }

    /**
     * 返回两个时间相差的天数
     *
     * @param clientCreateTime
     * @param createTime
     * @return
     */
    public static String evaluateDetailAddTime(long clientCreateTime, long createTime) {
        // Integer division truncates toward zero, so a gap of 1.5 DAY gives "1". A createTime
        // later than clientCreateTime gives zero or a negative count.
        long l = clientCreateTime - createTime;
        int ll = (int) (l / DAY);

        return String.valueOf(ll);
    }

    /**
     * xor算法加密
     *
     * @param string
     * @param skey
     * @return
     */
    public static String SimpleXor(String string, String skey) {
        // XORs each character with the key's characters in turn, wrapping at the key's end; with a
        // 3-character key, positions 0 to 4 use key characters 0, 1, 2, 0, 1. Running the result
        // through again with the same key restores the input.
        char[] chs = string.toCharArray();
        char[] keychs = skey.toCharArray();
        int i = 0;
        for (int j = 0; j < chs.length; j++) {
            chs[j] ^= keychs[i];
            i++;
            i %= skey.length();
        }
        return new String(chs);
    }

    /**
     * The pattern puts two spaces between date and time.
     */
    public static String formatTime(long times) {
        SimpleDateFormat formatTimer = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.CHINA);
        return formatTimer.format(times);
    }

    /**
     * Clamps negatives to 0; the long overload does the same.
     */
    public static int formatNum(int num) {
        if (num < 0) {
            return 0;
        }
        return num;
    }

    public static long formatNum(long num) {
        if (num < 0) {
            return 0;
        }
        return num;
    }

    /**
     * 获取字符长度
     *
     * @param value
     * @return
     */
    public static int getLength(String value) {
        // Counts each char from U+0391 to U+FFE5 as 2 and every other char as 1, so "ab" plus one
        // CJK character gives 4. That range also covers Greek, Cyrillic and full-width symbols.
        int valueLength = 0;
        String chinese = "[\u0391-\uFFE5]";
        /* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
        for (int i = 0; i < value.length(); i++) {
            /* 获取一个字符 */
            String temp = value.substring(i, i + 1);
            /* 判断是否为中文字符 */
            if (temp.matches(chinese)) {
                /* 中文字符长度为2 */
                valueLength += 2;
            } else {
                /* 其他字符长度为1 */
                valueLength += 1;
            }
        }

        return valueLength;
    }

    /**
     * 隐藏手机号码，只保留前3位和后2位
     */
    public static String hidePhone(String phone) {
        // Keeps the first 3 and last 2 characters and puts one star per hidden character, so
        // "abcdefghijk" becomes "abc******jk". Input of 5 or fewer characters comes back
        // unchanged.
        String phoneNumber;
        String phoneHead;
        String tempPhone = "";
        String phoneFoot;
        int phoneLen = phone.length();

        if (phoneLen > 5) {

            phoneHead = phone.substring(0, 3);
            phoneFoot = phone.substring(phone.length() - 2, phone.length());

            for (int j = 0; j < phoneLen - 5; j++) {
                tempPhone += "*";
            }
            phoneNumber = phoneHead + tempPhone + phoneFoot;
        } else {
            phoneNumber = phone;
        }

        return phoneNumber;
    }

    /**
     * matches() needs the whole string to fit, so it accepts "1" followed by at least one digit,
     * of any length. It rejects spaces, signs or any other first digit.
     */
    public static boolean isPhone(String str) {
        boolean flag = false;
        // str要验证的手机号码
        String regex = "1[0-9]+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        if (m.matches()) {
            flag = true;
        }
        return flag;
    }
}
