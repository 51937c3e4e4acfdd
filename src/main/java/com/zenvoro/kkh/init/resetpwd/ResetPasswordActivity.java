/*
 * Single-screen password reset that collects a new password, its confirmation and a check code. It
 * hands them to a ResetPasswordActivityPre through the ResetPasswordActivityIV getters. The
 * presenter reads the injected fields only when postMsgToNet runs, not when it is created. One
 * annotated handler routes clicks to go back, submit, or return to the login screen.
 */
package com.zenvoro.kkh.init.resetpwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.init.login.LoginActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.CloseKeyBoard;
import com.zenvoro.kkh.utils.DialogUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 *	重置密码
 */
@Deprecated
public class ResetPasswordActivity extends BaseActivity implements ResetPasswordActivityIV{

	@ViewInject(R.id.new_password)
	private EditText newPassword;

	@ViewInject(R.id.confirm_password)
	private EditText confirmPassword;
	
	private ResetPasswordActivityPre resetPasswordActivityPre;


	@ViewInject(R.id.et_check_code)
	private EditText check_code;


	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reset_password);
		ViewUtils.inject(this);
		// Created after ViewUtils.inject so the presenter's later reads see bound views. Its
		// constructor calls getContext, which returns this activity.
		resetPasswordActivityPre = new ResetPasswordActivityPre(this);
		DialogUtils.showSendEmail(baseContext);
		CloseKeyBoard.setupUI(baseContext.findViewById(R.id.root_layout),baseContext);
		
	}
	

	@OnClick({R.id.ib_back,R.id.reset_password,R.id.remember_password})
	public void onclickView(View view){
		switch (view.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.reset_password:
			resetPasswordActivityPre.postMsgToNet();
			break;
		case R.id.remember_password:
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginActivity forward and clears the
			// activities above it instead of stacking a new one. This screen is then finished too.
			Intent intent = new Intent(baseContext, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			baseContext.startActivity(intent);
			ActivityUtil.finishActivity(baseContext);
			break;
		default:
			break;
		}
	}

	@Override
	public Activity getContext() {
		return this;
	}

	@Override
	public String getNewPassword() {
		// Returned untrimmed, so the presenter hashes exactly what was typed, including any
		// spaces.
		return newPassword.getText().toString();
	}

	@Override
	public String getConfirmPwd() {
		return confirmPassword.getText().toString();
	}

	@Override
	public String getCheckCode() {
		return check_code.getText().toString();
	}

	public static void newActivity(Activity mContext){
		Intent intent = new Intent(mContext,ResetPasswordActivity.class);
		ActivityUtil.startActivity(mContext,intent);
	}
}
