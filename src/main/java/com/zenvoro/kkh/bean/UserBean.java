/*
 * Serializable user record: error code and message, then account, profile, role and activation
 * fields, all stored as strings.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class UserBean implements Serializable{

	public String errCode;
	public String errMsg;
	
	public String userId;
	public String userName;
	public String nickname;
	public String alipayAccount;
	public String realname;
	public String headpic;
	public String role;
	public String activate;
}
