/*
 * Checks the account typed into a FindPasswordActivityIV view and, once the user confirms a
 * check-email dialog, posts it as userName for password-reset validation. On a successful response
 * it opens the reset-password screen, finishes the current activity and stores the account as the
 * saved user name. Any error code or failed request shows a toast instead.
 */
package com.zenvoro.kkh.init.findpassword;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenvoro.kkh.bean.FindPasswordBean;
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.init.resetpwd.ResetPasswordActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class FindPasswordActivityPre {

	private FindPasswordActivityIV findPasswordActivityIV;

	private Activity mContext;

	public FindPasswordActivityPre(FindPasswordActivityIV findPasswordActivityIV) {
		this.findPasswordActivityIV = findPasswordActivityIV;
		// The activity is captured once here and used for toasts, dialogs and navigation.
		mContext = findPasswordActivityIV.getContext();
	}

	/**
	 * 发送邮箱找回密码
	 */
	public void sendEmailToFindPassword() {
		UIUtils.hideKeyboard(mContext);
		// Empty input and input of six characters or fewer are rejected locally with a toast.
		// Longer input gets no further format check before the dialog.
		if (TextUtils.isEmpty(findPasswordActivityIV.getAccount())) {
			Toast.makeText(mContext,"请输入邮箱",Toast.LENGTH_SHORT).show();
		} else if (findPasswordActivityIV.getAccount().length() <= 6) {
			Toast.makeText(mContext,"邮箱格式不正确",Toast.LENGTH_SHORT).show();
		} else {
			// The request is sent only from the dialog's callback, and the account is read again
			// at that moment.
			DialogUtils.showCheckEmail(mContext, () -> {
				// 去校验
				RequestParams params = new RequestParams();
				params.addBodyParameter("userName", findPasswordActivityIV.getAccount());
				MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST,
						"https://api.shop.example/user/forgetpassword/validateCode", params, new MyhttpUtils.MyHttpUtilsCallBack() {
							@Override
							public void onSuccess(String result) {
								FindPasswordBean mFindPassword = GsonUtil.jsonToBean(result, FindPasswordBean.class);
								// An errCode equal to the empty string counts as success. Any
								// other value gives the same toast as a network failure.
								if (mFindPassword.errCode.equals("")) {
									// 如果校验成功
									intoResetPasswordActivity();
									// 保存用户的邮箱账号
									saveUserEmail(findPasswordActivityIV.getAccount());
								} else {
									ToastUtil.showToastText("很抱歉,邮箱验证失败");
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								ToastUtil.showToastText("很抱歉,邮箱验证失败");
							}
						});
			});
		}
	}

	/**
	 * 保存用户输入的邮箱
	 */
	private void saveUserEmail(String userEmail) {
		// Reads the stored user record, replaces its userName and writes it back. The name is then
		// stored again on its own.
		NewUserBean userBean = PreferenceUtils.getInstance(mContext).readNewUserInfo();
		userBean.userName = userEmail;
		PreferenceUtils.getInstance(mContext).setNewUserInfo(userBean);
		PreferenceUtils.getInstance(mContext).setUserName(userEmail);
	}


	/**
	 * 跳转到重置密码的界面
	 */
	private void intoResetPasswordActivity() {
		// Starts the reset screen before finishing this one.
		ResetPasswordActivity.newActivity(mContext);
		ActivityUtil.finishActivity(mContext);
	}
}
