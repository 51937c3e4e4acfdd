/*
 * Holds code, msg and a paymentNumber string.
 */
package com.zenvoro.kkh.bean;

public class PayOrderBean {


    public String code;
    public String paymentNumber;
    public String msg;
}
