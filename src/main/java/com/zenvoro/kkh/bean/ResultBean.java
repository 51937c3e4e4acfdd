/*
 * BaseBean with one data value of any type T, null until set.
 */
package com.zenvoro.kkh.bean;

import com.zhy.http.okhttp.bean.BaseBean;

public class ResultBean<T> extends BaseBean {
    T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
