/*
 * Checks input text against fixed regular expressions; each method returns true only when the
 * whole string matches.
 */
package com.zenvoro.kkh.utils;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class RegardsUtils {

    /** 11位手机号 */
    public static boolean phoneRegards(String phone) {
        // A 1 followed by exactly ten digits passes; a 10- or 12-digit string fails.
        return Pattern.matches("^1\\d{10}$", phone);
    }

    /** 金额：数字，最多两位小数 */
    public static boolean moneyRegards(String money) {
        // "12", "12.5" and "12.50" pass; "12.", ".5" and "12.505" fail.
        return Pattern.matches("^\\d+(\\.\\d{1,2})?$", money);
    }
}
