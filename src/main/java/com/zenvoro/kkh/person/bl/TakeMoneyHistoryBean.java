/*
 * One history record, holding the amount as display text and the time as epoch milliseconds.
 */
package com.zenvoro.kkh.person.bl;

public class TakeMoneyHistoryBean{
    /** 金额*/
    public String amount = "";
    /** 时间*/
    public long time;
}
