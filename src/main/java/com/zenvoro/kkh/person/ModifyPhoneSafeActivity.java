/*
 * Runs the safety-check step of changing the phone number. It shows the current number masked,
 * sends a verification code to it and validates the code the user types, then opens
 * ModifyPhoneNewActivity. A 60-second countdown through TimerUtils keeps the resend button
 * disabled, and the onTimerUpdate/onTimerStop callbacks relabel it and turn it back on. A
 * customer-service entry logs into chat through EMUtils. The progressDialog field is shared
 * between that login and the key listener, which dismisses the dialog on back when the device is
 * offline.
 */
package com.zenvoro.kkh.person;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.EMUtils;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.TimerUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.HeadView;

/**
 * 更换手机号，安全验证
 */
public class ModifyPhoneSafeActivity extends BaseActivity implements View.OnClickListener, TimerUtils.TimerListener {
    private HeadView headView;
    private TextView phoneTV, getCodeTV;
    private EditText codeET;
    private TextView nextTV, cfTV;

    /**
     * The same number is masked for display, used for both the code request and the validation
     * call, and forwarded as the old number.
     */
    private String phone;
    /**
     * Assigned only in the login branch of the service click; before that first login it is still
     * null when handed to getEasemobMessage.
     */
    private ProgressDialog progressDialog;
    private boolean isReGet = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        getView();
        getData();
        setView();
    }

    private void getView() {
        setContentView(R.layout.activity_person_mp_safe);

        headView = (HeadView) findViewById(R.id.head_view);
        getCodeTV = (TextView) findViewById(R.id.getCodeTV);
        phoneTV = (TextView) findViewById(R.id.phoneTV);
        codeET = (EditText) findViewById(R.id.codeET);
        nextTV = (TextView) findViewById(R.id.nextTV);
        cfTV = (TextView) findViewById(R.id.cfTV);
    }

    private void getData() {
        phone = getIntent().getStringExtra("phone");
    }

    private void setView() {
        // Only the masked form is ever shown on screen; the full number stays in the field.
        phoneTV.setText(StringUtils.hidePhone(phone));
    }

    @Override
    public void getDataFromNet() {
    }

    @Override
    protected void setViewEvent() {
        // Caps the code at six characters; the check below only requires it to be non-empty, so
        // shorter codes are still sent.
        codeET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        headView.setLeftClickListener(() -> {
            ActivityUtil.finishActivity(baseContext);
            UIUtils.hideKeyboard(baseContext);
        });
        // 环信客服
        RxViewUtil.clickEvent(cfTV, () -> {
            // Account details are fetched when either the stored user name or password is empty.
            // Only when both are present does this go straight to login behind a progress
            // dialog.
            if (TextUtils.isEmpty(PreferenceUtils.getInstance().getEasemobUserName())
                    || TextUtils.isEmpty(PreferenceUtils.getInstance().getEasemobPassword())) {
                // The numeric userId is turned into a string by concatenating it with an empty
                // string.
                EMUtils.getEasemobMessage(PreferenceUtils.getInstance().readNewUserInfo().userId + "",
                        this, progressDialog);
            } else {
                progressDialog = ProgressDialog.show(this, "", "正在登录聊天服务器...");
                progressDialog.setOnKeyListener(onKeyListener);
                EMUtils.loginEMChat(this, progressDialog);
            }
        });

        getCodeTV.setOnClickListener(this);
        nextTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getCodeTV:
                // 获取验证码
                getCodeTV.setEnabled(false);
                getCodeTV.setTextColor(getResources().getColor(R.color.font_body));
                // 60 * 1000 = 60000 ms in total with a 1000 ms tick, so the label changes about
                // once a second for a minute.
                TimerUtils.getCountDownInstance(60 * 1000, 1000, this);

                // The zone argument here is a fixed string. The success handler toasts without
                // inspecting the result text, and the countdown runs whether or not the request
                // succeeds.
                InteractionUtil.getInstance().getValidateCode(phone, "86",
                        result -> {
                            // 请求返回
                            ToastUtil.showLongToastText("发送成功");
                        }, (error, msg) -> {
                            if (error == null)
                                ToastUtil.showToastText(msg);
                        });
                break;
            case R.id.nextTV:
                if (TextUtils.isEmpty(codeET.getText())) {
                    ToastUtil.showToastText(R.string.verification_code_can_not_be_empty);
                } else {
                    final String code = codeET.getText().toString();
                    InteractionUtil.getInstance().validateCode(phone, "", code,
                            result -> {
                                // The next screen receives this phone as the old number, the
                                // code that was validated, and an empty zone, which becomes its
                                // starting newZone.
                                ModifyPhoneNewActivity.newActivity(baseContext, phone, code, "");
                            }, (error, msg) -> {
                                if (error == null)
                                    ToastUtil.showToastText(msg);
                            });
                }
                break;
        }
    }

    @Override
    public void onTimerUpdate(long millisUntilFinished) {
        // Integer division drops the fraction: 45300 ms becomes 45, shown as "45 S".
        getCodeTV.setText(millisUntilFinished / 1000 + " S");
    }

    @Override
    public void onTimerStop() {
        // Restores the resend label, colour and background that were changed when the request
        // started.
        getCodeTV.setText(R.string.btn_modify_phone_reget);
        getCodeTV.setTextColor(getResources().getColor(R.color.font_light_other));
        getCodeTV.setBackgroundResource(R.color.default_white);
        getCodeTV.setEnabled(true);
    }

    /**
     * 启动该页面
     */
    public static void newActivity(BaseActivity baseContext, String phone) {
        Intent intent = new Intent(baseContext, ModifyPhoneSafeActivity.class);
        // The "phone" key is what getData reads back.
        intent.putExtra("phone", phone);
        ActivityUtil.startActivity(baseContext, intent);
    }

    /**
     * Back-key presses are checked on key-down only. The dialog is dismissed only when the network
     * is down and a dialog exists, and returning false leaves the event unconsumed in every case.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                    event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!PhoneUtils.getNetWorkStatus(ModifyPhoneSafeActivity.this) &&
                        progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            return false;
        }
    };
}
