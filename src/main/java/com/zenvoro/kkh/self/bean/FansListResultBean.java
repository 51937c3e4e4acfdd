/*
 * Response wrapper carrying one page of fan entries for FansListActivity.
 */
package com.zenvoro.kkh.self.bean;

import com.zhy.http.okhttp.bean.BaseBean;

import java.util.List;

public class FansListResultBean extends BaseBean {
    public List<FansIncomeBean> result;
}
