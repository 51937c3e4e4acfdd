/*
 * Holds one address record as public fields: an id, province, city, district, street, detail, a
 * name and a phone.
 */
package com.zenvoro.kkh.bean;

/**
 * 个人详细地址信息的
 */
public class AddressesList {
	public int id;
	public String province;
	public String city;
	public String name;
	public String district;
	public String street;
	public String detail;
	public String phone;
}
