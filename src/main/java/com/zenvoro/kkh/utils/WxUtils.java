/*
 * Wraps the WeChat open SDK for app payments. initWxUtils creates and registers one static IWXAPI,
 * and only the first call does so. pay fills a PayReq from order fields and sends it through that
 * API.
 */
package com.zenvoro.kkh.utils;

import android.content.Context;

import com.zenvoro.kkh.bean.WxPayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxUtils {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static IWXAPI api;

    private WxUtils() {
    }

    public static void initWxUtils(Context context) {

        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, APP_ID);
            api.registerApp(APP_ID);
        }
    }

    /**
     * api stays null until initWxUtils has run, so that must be called first. The package value is
     * the fixed "Sign=WXPay", and the returned boolean is whatever sendReq returns.
     */
    public static boolean pay(Context context, String partnerid, String prepayid, String noncestr, String timestamp, String sign) {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        return api.sendReq(req);
    }

    public static boolean pay(Context context, WxPayBean.WxPay wxPay) {
        return pay(context, wxPay.getPartnerid(), wxPay.getPrepayid(), wxPay.getNoncestr(), wxPay.getTimestamp(), wxPay.getSign());
    }
}
