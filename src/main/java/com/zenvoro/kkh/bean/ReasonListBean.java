/*
 * Holds one selectable reason: its id, its text, and an isChecked flag.
 */
package com.zenvoro.kkh.bean;

public class ReasonListBean {

	public int  id;// 该理由的id
	public String content;// 该理由具体的内容描述
	public boolean isChecked;
}
