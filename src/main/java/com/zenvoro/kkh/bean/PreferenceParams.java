/*
 * Extends the HTTP library's BaseBean with one PreferenceBean payload, which is null until setData
 * is called.
 */
package com.zenvoro.kkh.bean;

import com.zhy.http.okhttp.bean.BaseBean;

public class PreferenceParams extends BaseBean {
    PreferenceBean data;

    public PreferenceBean getData() {
        return data;
    }

    public void setData(PreferenceBean data) {
        this.data = data;
    }
}
