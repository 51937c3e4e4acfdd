/*
 * Account amounts kept as strings (available, waitHandle and handleFinished), with code and msg.
 */
package com.zenvoro.kkh.bean;

public class MyMoneyBean {


    public String code;
    public String available;
    public String waitHandle;
    public String handleFinished;
    public String msg;


}
