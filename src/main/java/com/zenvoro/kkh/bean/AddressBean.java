/*
 * Serializable location record that pairs numeric codes with names at country, province and city
 * level, plus the owner's id and timestamps.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {
    public int id;
    public int userId;
    public long createTime;
    public long updateTime;

    public int countryCode;
    public String countryName;

    public int provinceCode;
    public String provinceName;

    public int cityCode;
    public String cityName;
}
