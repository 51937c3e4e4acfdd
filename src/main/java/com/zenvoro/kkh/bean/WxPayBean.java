/*
 * Response holder on BaseBean whose data carries the values a payment request needs: partner id,
 * prepay id, nonce string, timestamp and signature. All five are kept as strings and have getters
 * only, so they are read back exactly as received.
 */
package com.zenvoro.kkh.bean;

import com.zhy.http.okhttp.bean.BaseBean;

/**
 * 微信支付下单的返回，data 为调起微信支付所需的参数
 */
public class WxPayBean extends BaseBean {

    private WxPay data;

    public WxPay getData() {
        return data;
    }

    public static class WxPay {
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
