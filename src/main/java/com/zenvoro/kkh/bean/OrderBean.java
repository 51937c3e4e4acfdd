/*
 * Read-only order holder: a payment number and a float total price, with getters only.
 */
package com.zenvoro.kkh.bean;

/**
 * 待支付订单，paymentNumber 为支付单号
 */
public class OrderBean {

    private String paymentNumber;
    private float totalPrice;

    public String getPaymentNumber() {
        return paymentNumber;
    }

    public float getTotalPrice() {
        return totalPrice;
    }
}
