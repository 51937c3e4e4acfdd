/*
 * Holds a name's abbreviated and full spellings plus its Chinese characters, each starting as an
 * empty string.
 */
package com.zenvoro.kkh.init.register.bl;

public class CountrySortToken {
	/**
	 * 简拼
	 */
	public String simpleSpell = "";
	
	/**
	 * 全拼
	 */
	public String wholeSpell = "";
	
	/**
	 * 拼音结果中的汉字
	 */
	public String chName = "";
	
	public CountrySortToken() {}
	
}
