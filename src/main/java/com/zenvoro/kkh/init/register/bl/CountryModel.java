/*
 * Describes one country entry for code selection. The constructor stores the name, code and sort
 * key, and derives a copy of the code with dashes and whitespace removed.
 */
package com.zenvoro.kkh.init.register.bl;

import android.graphics.drawable.Drawable;

/**
 *  国家代码设置时国家信息实体类
 *
 */
public class CountryModel {

	
	public CountryModel(String name,String countryNumber,String countrySortKey) {
		this.countryName = name;
		this.countryNumber =  countryNumber;
		this.countrySortKey = countrySortKey;
		if (countryNumber != null) {
			// For example, "+1-684" becomes "+1684". A null code skips this, so
			// simpleCountryNumber stays null.
			simpleCountryNumber = countryNumber.replaceAll("\\-|\\s", "");
		}
	}

	
	/** 国家名称 **/
	public String countryName;

	/** 国家代码 **/
	public String countryNumber;



	/** 国家字母排序所需key*/
	public String countrySortKey;
	
	/** 去掉横线和空白后的国家代码 **/
	public String simpleCountryNumber;
	
	public Drawable contactPhoto;
}
