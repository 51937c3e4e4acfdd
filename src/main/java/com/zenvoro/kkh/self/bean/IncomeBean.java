/*
 * Plain holder of one income record: amount, fan, order number and price, status, timestamps and
 * related user ids, with no behavior.
 */
package com.zenvoro.kkh.self.bean;

public class IncomeBean {
    public int id;
    public double income;
    public int fansId;
    public String nickname;
    public long createTime;
    public int status;
    public long orderNumber;
    public double orderPrice;
    public long expectedTime;
    public int userId;
    public int orderId;
    public int middleUserId;
}
