/*
 * Response wrapper whose result FansIncomeActivity casts and passes to setView.
 */
package com.zenvoro.kkh.self.bean;

import com.zhy.http.okhttp.bean.BaseBean;

public class FansAwardResultBean extends BaseBean {
    public FansAwardBean result;
}
