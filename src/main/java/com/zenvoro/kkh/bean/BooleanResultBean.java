/*
 * BaseBean response whose only payload is a single boolean in data.
 */
package com.zenvoro.kkh.bean;

import com.zhy.http.okhttp.bean.BaseBean;

/**
 * 返回的结果是boolean值的bean实体类
 */

public class BooleanResultBean extends BaseBean{
    public boolean data;//true：表示订单自动关闭，并返回优惠券、余额和购买次数；false：表示未关闭
}
