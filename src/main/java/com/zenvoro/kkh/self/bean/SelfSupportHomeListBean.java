/*
 * Wraps a list of SelfSupportProductBean in result, alongside BaseBean's fields, with a getter
 * only.
 */
package com.zenvoro.kkh.self.bean;

import com.zhy.http.okhttp.bean.BaseBean;

import java.util.List;

/**
 * 首页的自营商品条
 */
public class SelfSupportHomeListBean extends BaseBean {

    private List<SelfSupportProductBean> result;

    public List<SelfSupportProductBean> getResult() {
        return result;
    }
}
