/*
 * Holds a red packet result: a name, money as a double, a remark, code and msg.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class OpenRedPacketBean implements Serializable {

    public String code;
    public String luckyMoneyName;
    public double money;
    public String msg;
    public String remark;
}
