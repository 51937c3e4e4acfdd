/*
 * Serializable single delivery address: recipient name and phone, province, city, district, street
 * and a detail line.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

/**
 * 功能：收获地址列表的每个item
 */

public class AddressesDetailBean implements Serializable{

    public int id;
    public String name;
    public String phone;
    public String detail;
    public String province;
    public String city;
    public String district;
    public String street;

}
