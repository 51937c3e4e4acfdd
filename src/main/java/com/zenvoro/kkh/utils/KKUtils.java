/*
 * Null-or-empty checks for lists, arrays and maps, a login test over the credentials held by
 * PreferenceUtils, and money formatting through String.format.
 */
package com.zenvoro.kkh.utils;

import android.text.TextUtils;

import com.zenvoro.kkh.bean.ThirdPartyUserInfo;

import java.util.List;
import java.util.Map;

public class KKUtils {
    private KKUtils() {
    }

    /**
     * 判断List是否为空
     */
    public static boolean listIsEmpty(List list) {
        return list == null || list.size() == 0;
    }

    /**
     * 判断数组是否为空
     */
    public static<T> boolean listIsEmpty(T[] list) {
        return list == null || list.length == 0;
    }

    /**
     * 判断map 是否为空
     */
    public static boolean mapIsEmpty(Map<String,Object> map) {
        return map == null || map.size() == 0;
    }

    /**
     * 检测登录状态
     * 如果返回为真代表已经登录
     */
    public static boolean checkLoginStatus() {
        String userName = PreferenceUtils.getInstance().getUserName();
        String pwd = PreferenceUtils.getInstance().getPassword();
        ThirdPartyUserInfo thirdPartyUserInfo = PreferenceUtils.getInstance().readThirdUserInfo();
        // && binds tighter than ||, so this is logged in when both username and password are
        // stored, or when the third-party user id is non-empty.
        return !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd) || !TextUtils.isEmpty(thirdPartyUserInfo.userId);
    }

    /**
     * 获取保留两位小数的金额
     */
    public static String getMoneyFloat(double money) {
        // Uses the default locale and half-up rounding, e.g. 3.456 gives "3.46".
        return String.format("%.2f", money);
    }

    /**
     * 获取金额
     */
    public static String getMoneyInt(double money) {
        // No decimals, rounded half-up, e.g. 2.5 gives "3".
        return String.format("%.0f", money);
    }
}
