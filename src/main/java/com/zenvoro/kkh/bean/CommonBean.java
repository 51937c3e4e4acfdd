/*
 * Serializable holder for several unrelated values: the id, name, code and msg used for an address
 * or a payment method, an alipay string, logistics data and an address.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

/**
 * 功能： 合并留言 物流公司 已阅读退换货协议
 */

public class CommonBean implements Serializable {

    private static final long serialVersionUID = 4421408932619112065L;

    public int id; // 地址或支付方式id
    public String name; // 地址或支付方式name
    public String code; // 地址或支付方式code(0:表示成功)
    public String msg; // 地址或支付方式msg

    public String alipay;
    public LogisticsMsg logistics;
    public AddressesDetailBean address;

}
