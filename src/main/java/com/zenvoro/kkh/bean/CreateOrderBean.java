/*
 * Order creation response that carries the new order id and the payment number.
 */
package com.zenvoro.kkh.bean;

public class CreateOrderBean {
    public String orderId;
    public String paymentNumber;
    public String     msg;
    public String    code;//(0:表示成功；0以外，表示失败)
}
