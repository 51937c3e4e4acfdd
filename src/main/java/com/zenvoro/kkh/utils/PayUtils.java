/*
 * Payment-method constants: string values for the account_type key, and int codes of 1 for Alipay
 * and 2 for WeChat Pay.
 */
package com.zenvoro.kkh.utils;

public class PayUtils {
    public static final String PAY_TYPE = "account_type";
    public static final String PAY_TYPE_WX = "WCHAT_PAY";  //微信支付
    public static final String PAY_TYPE_ALI = "ALI_PAY";  //支付宝支付
    public static final int PAY_ALI = 1;
    public static final int PAY_WX = 2;
}
