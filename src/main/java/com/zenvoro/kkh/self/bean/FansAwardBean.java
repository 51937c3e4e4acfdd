/*
 * Holds a user's own and team's commission and paid-order totals.
 */
package com.zenvoro.kkh.self.bean;

public class FansAwardBean {
    public double fansIncome; //个人获得佣金
    public double fansTotalFee; //个人支付的订单总额
    public double subFansIncome; //团队获得的佣金
    public double subFansTotalFee; //团队买家成交总额
}
