/*
 * One logistics trace line: two time strings and a context text.
 */
package com.zenvoro.kkh.bean;

public class LogisticBean {


    public String time;
    public String ftime;
    public String context;
}
