/*
 * Sends a password reset request for the stored user. It reads the username from preferences,
 * MD5-hashes the new password and the confirmation separately, adds the check code, and posts
 * them. On a response whose code is "success" it stores the hashed confirmation as the password
 * and finishes the screen. Otherwise, or on a network failure, it shows a toast. No input checks
 * happen here, so empty or mismatched values go to the server as they are.
 */
package com.zenvoro.kkh.init.resetpwd;

import android.app.Activity;

import com.zenvoro.kkh.bean.ResetPasswordBean;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.MD5andKL;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 重置密码 
 */
@Deprecated
public class ResetPasswordActivityPre {
	private ResetPasswordActivityIV resetPasswordActivityIV;
	private Activity mContext;
	
	public ResetPasswordActivityPre(ResetPasswordActivityIV resetPasswordActivityIV) {
		this.resetPasswordActivityIV = resetPasswordActivityIV;
		// Caches the Activity once at construction so the response callback can finish it later.
		this.mContext = resetPasswordActivityIV.getContext();
	}
	
	/** 向服务器提交修改密码的内容**/
	public void postMsgToNet() {
		RequestParams params = new RequestParams();
		String username = PreferenceUtils.getInstance().readNewUserInfo().userName;
		params.addBodyParameter("username", username);
		String password = MD5andKL.MD5(resetPasswordActivityIV.getNewPassword());
		params.addBodyParameter("password", password);
		// Hashing each field on its own leaves the comparison of the two to the server.
		String rePassword = MD5andKL.MD5(resetPasswordActivityIV.getConfirmPwd());
		params.addBodyParameter("rePassword", rePassword);
		params.addBodyParameter("verifyCode", resetPasswordActivityIV.getCheckCode());
		MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "https://api.shop.example/user/password/reset", params, new MyhttpUtils.MyHttpUtilsCallBack() {

			@Override
			public void onSuccess(String result) {
				
				ResetPasswordBean mResetPassword = GsonUtil.jsonToBean(result, ResetPasswordBean.class);
				if (mResetPassword.code.equals("success")) {
				  // Saves rePassword, the hashed confirmation, which equals password only when
				  // both inputs matched.
				  PreferenceUtils.getInstance().setPassword(rePassword);
				  ActivityUtil.finishActivity(mContext);
				}else {
					ToastUtil.showToastText("抱歉,密码修改失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showToastText("抱歉,网络连接失败");
			}
		});
	}
}
