/*
 * Holds only two public strings, a code and a msg.
 */
package com.zenvoro.kkh.bean;

public class KindsListBean {

	public String code;
	public String msg;

}
