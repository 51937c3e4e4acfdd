/*
 * Second step of a password reset. It receives the account and code through the Intent, lets the
 * user enter and confirm a new password, then submits it. newActivity writes the two extras that
 * initView reads back, so both must use the same keys "account" and "code". The submit handler
 * checks the input, hashes it with MD5, sends it with the account and code, and on success logs in
 * with the same hash. Each click stream is throttled to its first event per 500 ms, which drops
 * double taps.
 */
package com.zenvoro.kkh.init.resetpwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.CloseKeyBoard;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MD5andKL;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.concurrent.TimeUnit;

/**
 * 重置密码
 */
public class NewResetPasswordActivity extends BaseActivity {

	@ViewInject(R.id.new_password)
	private EditText etNewPwd;

	@ViewInject(R.id.confirm_password)
	private EditText etConfirmPwd;

	@ViewInject(R.id.reset_password_btn)
	private Button resetPasswordBtn;

	/**
	 * Starts empty, but initView overwrites both with getStringExtra, which yields null when the
	 * extra is absent.
	 */
	private String code = "";
	private String account = "";

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_new_reset_password);
		// Must run after setContentView so the @ViewInject fields can find their views in the
		// inflated layout.
		ViewUtils.inject(this);
		account = getIntent().getStringExtra("account");
		code = getIntent().getStringExtra("code");
		CloseKeyBoard.setupUI(baseContext.findViewById(R.id.root_layout),baseContext);
	}

	@Override
	protected void setViewEvent() {
		RxView.clickEvents(findViewById(R.id.ib_back)).throttleFirst(500, TimeUnit.MILLISECONDS)
				.subscribe((v)-> {ActivityUtil.finishActivity(baseContext);
		});

		// The close and open buttons swap with each other. Close shows the new password as plain
		// text and reveals the open button, and open masks it again. Only the first field changes;
		// the confirm field keeps its own masking.
		RxView.clickEvents(findViewById(R.id.btn_password_close)).throttleFirst(500, TimeUnit.MILLISECONDS)
				.subscribe((v)-> {etNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			findViewById(R.id.btn_password_open).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_password_close).setVisibility(View.GONE);
		});

		RxView.clickEvents(findViewById(R.id.btn_password_open)).throttleFirst(500, TimeUnit.MILLISECONDS)
				.subscribe((v)-> {etNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			findViewById(R.id.btn_password_close).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_password_open).setVisibility(View.GONE);
		});

		RxView.clickEvents(resetPasswordBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
				.subscribe((v)-> {String psw = etNewPwd.getText().toString().trim();
			String rePsw = etConfirmPwd.getText().toString().trim();
			// Checks run in order: empty, shorter than 6 characters after trimming, then mismatch.
			// The first failure shows a toast and stops. For example, "abc12" gets the length
			// toast even when the confirmation matches.
			if (psw.equals("")) {
				ToastUtil.showToastText(R.string.new_psw_can_not_be_empty);
			} else {
				if (psw.length() < 6) {
					ToastUtil.showToastText(R.string.password_length);
					return;
				}
				if (!psw.equals(rePsw)) {
					ToastUtil.showToastText("两次输入的密码不一致");
					return;
				}
				// The hash, not the plain text, is sent to the server and reused for the login
				// below.
				String pwdEncrypt = MD5andKL.MD5(psw);
				InteractionUtil.getInstance().resetNewPsw(account, pwdEncrypt, code, (String result) -> {
					if (GsonUtil.checkForSuccess(result)) {
						ToastUtil.showToastText("修改成功");
						// A success response chains straight into a login with the same account
						// and hash.
						MyhttpUtils.getInstance().loginActivity(account, pwdEncrypt, baseContext, null);
					} else {
						ToastUtil.showToastText(GsonUtil.getMsg(result));
					}
					dismissNetWorkPop();
				}, (HttpException error, String msg) -> {
					// The popup is dismissed on the failure path as well as after a response, so
					// it never stays up after a request ends.
					dismissNetWorkPop();
				});
			}
		});
	}

	/**
	 * Callers must supply the account and the code, because initView reads them back from these
	 * extras.
	 */
	public static void newActivity(BaseActivity baseContext, String account, String code){
		Intent intent = new Intent(baseContext, NewResetPasswordActivity.class);
		intent.putExtra("account",account);
		intent.putExtra("code",code);
		baseContext.startActivity(intent);
	}
}
