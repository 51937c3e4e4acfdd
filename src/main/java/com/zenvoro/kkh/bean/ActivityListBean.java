/*
 * BaseBean response whose data field carries the moment list, readable only through getData.
 */
package com.zenvoro.kkh.bean;

import com.zhy.http.okhttp.bean.BaseBean;

import java.util.List;

public class ActivityListBean extends BaseBean {
    private List<ActivityBean> data;

    public List<ActivityBean> getData() {
        return data;
    }
}
