/*
 * Adds one ProductCoverBean, null until assigned, to the HTTP library's BaseBean.
 */
package com.zenvoro.kkh.bean;

import com.zhy.http.okhttp.bean.BaseBean;

public class PublishProductResultBean extends BaseBean {

    public ProductCoverBean productCoverVO;
}
