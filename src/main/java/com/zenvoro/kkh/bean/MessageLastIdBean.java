/*
 * Plain holder with two public strings and no behavior.
 */
package com.zenvoro.kkh.bean;

public class MessageLastIdBean {
	public String code; // 调用状态
	public String msg; // 调用的提示(调用归属于失败的时候才会有值)

}
