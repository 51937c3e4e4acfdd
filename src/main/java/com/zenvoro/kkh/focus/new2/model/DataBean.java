/*
 * Response envelope that carries a FollowProductBean under its data field, on top of the library's
 * BaseBean; toString prints only that payload.
 */
package com.zenvoro.kkh.focus.new2.model;

import com.zhy.http.okhttp.bean.BaseBean;

public class DataBean extends BaseBean{
private FollowProductBean data;

    public FollowProductBean getData() {
        return data;
    }

    public void setData(FollowProductBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DataBean{" +
                "data=" + data +
                '}';
    }
}
