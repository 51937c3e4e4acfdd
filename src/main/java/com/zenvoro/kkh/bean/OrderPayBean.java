/*
 * Pay response: BaseBean fields plus a private PayInfoBean data, reached through getData and
 * setData.
 */
package com.zenvoro.kkh.bean;

import com.zhy.http.okhttp.bean.BaseBean;

public class OrderPayBean extends BaseBean {

    private PayInfoBean data;

    public PayInfoBean getData() {
        return data;
    }

    public void setData(PayInfoBean data) {
        this.data = data;
    }
}
