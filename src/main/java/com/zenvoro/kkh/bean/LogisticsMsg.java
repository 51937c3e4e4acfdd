/*
 * Shipment info as strings: express, number and detail text.
 */
package com.zenvoro.kkh.bean;

public class LogisticsMsg {


    public String express;
    public String number;
    public String detail;
}
