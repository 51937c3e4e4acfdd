/*
 * Address list response with a status code, a message and the id of the default address.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

/**
 * 功能：收获地址列表
 */

public class AddressesBean {
    public String code;
    public String msg;
    public List<AddressesDetailBean> list;
    public int defaultAddressId;//默认地址id
}
