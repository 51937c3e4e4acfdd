/*
 * Serializable holder for one comment: its id, text, creation time and a PersonBean user.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class CommentDetailBean implements Serializable {
	public PersonBean user;
	public int id;
	public String content;
	public long createTime;

}
