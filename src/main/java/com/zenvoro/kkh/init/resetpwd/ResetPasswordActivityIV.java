package com.zenvoro.kkh.init.resetpwd;

import android.app.Activity;

/**
 *
 *重置密码
 */
@Deprecated
public interface ResetPasswordActivityIV {
	/** 重置密码界面IV接口*/
	public Activity getContext();
	
	/** 重置密码界面String newPassword*/
	public String getNewPassword();
	
	/** 重置密码界面String confirmPwd*/
	public String getConfirmPwd();
	
	/** 重置密码界面String checkCode*/
	public String getCheckCode();
}
