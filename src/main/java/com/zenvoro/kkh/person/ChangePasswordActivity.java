/*
 * Lets the user change their password from three text fields: the current password, a new one and
 * a confirmation. A click on the change button runs the checks in onClick and, only if they all
 * pass, calls changePassword. changePassword passes each value through MD5andKL.MD5, shows a
 * network overlay and sends the three values through InteractionUtil. On a "success" code it saves
 * the new value in PreferenceUtils and closes; otherwise it shows the server message.
 */
package com.zenvoro.kkh.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.CloseKeyBoard;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MD5andKL;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds the current password; unlike the other two fields, its text is never trimmed before
	 * use.
	 */
	private EditText now_password;
	private EditText new_password;
	private EditText confirm_password;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_change_password);
		now_password = (EditText) findViewById(R.id.now_password);
		new_password = (EditText) findViewById(R.id.new_password);
		confirm_password = (EditText) findViewById(R.id.affirm_password);
		ImageView m_back = (ImageView) findViewById(R.id.iv_left_img);
		m_back.setOnClickListener(this);
		TextView change_password = (TextView) findViewById(R.id.change_password);
		change_password.setOnClickListener(this);
        CloseKeyBoard.setupUI(baseContext.findViewById(R.id.root_layout),baseContext);
	}

	@Override
	protected void setViewEvent() {
		// Emptying the new password also empties the confirmation, so the confirmation has to be
		// typed again to match whatever new password is entered next.
		new_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(new_password.getText().toString().trim())) {
					confirm_password.setText("");
				}
			}
		});

	}

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_img:
			finish();
			break;
		case R.id.change_password:
			// The checks run in a fixed order and the first failure shows its toast: all three
			// fields non-empty (untrimmed), then the trimmed new password at least 6 characters,
			// then the trimmed confirmation at least 6, then the two equal after trimming. For
			// example, a new value of "abc123 " and a confirmation of "abc123" both trim to length
			// 6 and are equal, so the request is sent.
			if (!TextUtils.isEmpty(now_password.getText().toString())
					&& !TextUtils.isEmpty(new_password.getText().toString())
					&& !TextUtils.isEmpty(confirm_password.getText().toString())) {
				if (new_password.getText().toString().trim().length() >= 6) {
					if (confirm_password.getText().toString().trim().length() >= 6) {
						if (new_password.getText().toString().trim().equals(confirm_password.getText().toString().trim())) {
							changePassword();
						} else {
							ToastUtil.showToastText("两次密码不一致");
						}
					} else {

						ToastUtil.showToastText(R.string.password_length);
					}
				} else {
					ToastUtil.showToastText(R.string.password_length);
				}
			} else {
				ToastUtil.showToastText("请输入密码");
			}
			break;
		}

	}

	private void changePassword() {
		// The new and confirmation values are trimmed before MD5andKL.MD5, matching the trimmed
		// comparison in onClick; the current password is passed as typed.
		final String oldPassword = MD5andKL.MD5(now_password.getText().toString());
		final String newPassword = MD5andKL.MD5(new_password.getText().toString().trim());
		String reNewPassword = MD5andKL.MD5(confirm_password.getText().toString().trim());
		// The overlay stays up until one of the two callbacks below dismisses it.
		setPopBackgroundColor(0x77ffffff);
		setWhiteNetWorkImg();
		showNetWorkPop();
		InteractionUtil.getInstance().changePassword(oldPassword, newPassword, reNewPassword, result -> {
			if ("success".equals(GsonUtil.getCode(result))) {
				// The value saved is the MD5andKL.MD5 output, not the text the user typed.
				PreferenceUtils.getInstance().setPassword(newPassword);
				ActivityUtil.finishActivity(baseContext);
			} else {
				ToastUtil.showToastText(GsonUtil.getMsg(result));
			}
			// Both the success and failure branches reach this line, and the error callback
			// dismisses the overlay as well, so it never stays up after a reply.
			dismissNetWorkPop();
		}, (error, msg) -> dismissNetWorkPop());
	}

    /**
     * Starts the screen with no extras and without asking for a result.
     */
    public static void newActivity(BaseActivity baseContext){
        Intent intoChangePasswordActivity = new Intent(baseContext, ChangePasswordActivity.class);
        baseContext.startActivity(intoChangePasswordActivity);
    }
}
