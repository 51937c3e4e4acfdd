package com.zenvoro.kkh.bean;

/**
 * data 为支付宝支付的订单信息串
 */
public class PayBean extends ResultBean<String> {
}
