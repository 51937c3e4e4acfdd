/*
 * Holds one country's name, zone code and selection flag, each set to empty or false when
 * constructed.
 */
package com.zenvoro.kkh.init.register.bl;

/**
 * 用于精确地取到国家拼音的JavaBean
 */
public class AccurateCountryBean {
	/**
	 * 国家名字
	 */
	public String name;
	/**
	 * 国家编号
	 */
	public String zone;

	public boolean isSelected;

	public AccurateCountryBean() {
		name = "";
		zone = "";
		isSelected = false;
	}
}
