/*
 * Shows the masked phone number passed in the "phone" intent extra and lets the user request a
 * verification code for it under a 60-second countdown. It then validates the typed code and opens
 * ModifyPhoneNewActivity with the phone and code. initView builds the views, reads the extra and
 * fills in the masked number, while setViewEvent wires the listeners. A separate button logs into
 * the chat service, fetching the account first when no stored credentials exist, under one
 * progress dialog that is reused. TimerUtils calls back onTimerUpdate and onTimerStop, which drive
 * the code button's label and re-enable it.
 */
package com.zenvoro.kkh.person.view;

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
import com.lidroid.xutils.exception.HttpException;

public class ModifyPhoneSafeActivity extends BaseActivity implements View.OnClickListener, TimerUtils.TimerListener{
    /**
     * Unmasked number from the intent extra; it is sent as-is for both the code request and the
     * validation, and reaches the screen only through StringUtils.hidePhone.
     */
    private String phone;
    private HeadView headView;
    private TextView getCodeTV;
    private EditText codeET;
    private TextView nextTV;
    private TextView phoneTV;
    private TextView cfTV;
    /**
     * Created on the first cfTV click and kept afterwards, so every later login attempt hands the
     * same dialog instance to EMUtils.
     */
    private ProgressDialog progressDialog;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Order matters: setView reads phoneTV, which getView assigns, and phone, which getData
        // assigns.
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
        phoneTV.setText(StringUtils.hidePhone(phone));
    }

    private boolean isReGet = false;

    /**
     * On a back key-down the dialog is dismissed only when PhoneUtils reports no network.
     * Returning false leaves the key to the dialog's own handling in every case.
     */
    private DialogInterface.OnKeyListener onKeyListener = (dialog, keyCode, event) -> {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!PhoneUtils.getNetWorkStatus(ModifyPhoneSafeActivity.this)) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
        return false;
    };

    @Override
    public void getDataFromNet() {

    }

    @Override
    protected void setViewEvent() {
        // Caps input at 6 characters; shorter codes can still be typed and submitted.
        codeET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // Closes the screen and then hides the soft keyboard.
        headView.setLeftClickListener(() -> {
            ActivityUtil.finishActivity(baseContext);
            UIUtils.hideKeyboard(baseContext);
        });

        RxViewUtil.clickEvent(cfTV,() -> {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this, "", "正在登录聊天服务器...");
                progressDialog.setOnKeyListener(onKeyListener);
            }
            // Fetches the chat account when either the stored username or password is empty.
            // Only when both are present does it go straight to login.
            if (TextUtils.isEmpty(PreferenceUtils.getInstance().getEasemobUserName()) || TextUtils.isEmpty(PreferenceUtils.getInstance().getEasemobPassword())) {
                EMUtils.getEasemobMessage("" + PreferenceUtils.getInstance().readNewUserInfo().userId, this, progressDialog);
            } else {
                EMUtils.loginEMChat(this, progressDialog);//登录环信
            }
        });

        getCodeTV.setOnClickListener(this);
        nextTV.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getCodeTV:
                // Stays disabled until onTimerStop re-enables it, so taps during the countdown
                // cannot start a second timer or request.
                getCodeTV.setEnabled(false);
                getCodeTV.setTextColor(getResources().getColor(R.color.font_body));
                // 60000 ms total with 1000 ms ticks; each tick reaches onTimerUpdate, and the end
                // reaches onTimerStop.
                TimerUtils.getCountDownInstance(60000, 1000, this);
                InteractionUtil.getInstance().getValidateCode(phone, "86", (String result) -> {
                            ToastUtil.showLongToastText("发送成功");
                        }
                        , (HttpException error, String msg) -> {
                            // A server-side failure comes with a null error and shows its message.
                            // A transport HttpException shows nothing, and the countdown keeps
                            // running either way.
                            if (error == null) {
                                ToastUtil.showToastText(msg);
                            }
                        });
                break;
            case R.id.nextTV:
                // Only emptiness is checked here; the code's correctness is left to the
                // validateCode request.
                if (TextUtils.isEmpty(codeET.getText())) {
                    ToastUtil.showToastText(R.string.verification_code_can_not_be_empty);
                    return;
                } else {
                    final String code = codeET.getText().toString();
                    InteractionUtil.getInstance().validateCode(phone, "", code
                            , (String result) -> {
                                // The code handed on is the one that was sent for validation.
                                ModifyPhoneNewActivity.newActivity(baseContext, phone, code, "");
                            }
                            , (HttpException error, String msg) -> {
                                if (error == null) {
                                    ToastUtil.showToastText(msg);
                                }
                            });
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onTimerUpdate(long millisUntilFinished) {
        // Integer division drops the remainder, so 59500 ms remaining shows "59 S".
        getCodeTV.setText(millisUntilFinished / 1000 + " S");
    }

    @Override
    public void onTimerStop() {
        // Restores the button's label, colour and background and re-enables it so a new code can
        // be requested.
        getCodeTV.setText(R.string.btn_modify_phone_reget);
        getCodeTV.setTextColor(getResources().getColor(R.color.font_light_other));
        getCodeTV.setBackgroundResource(R.color.default_white);
        getCodeTV.setEnabled(true);
    }

    /**
     * Starts this screen with the phone under the "phone" key that getData reads back.
     */
    public static void newActivity(BaseActivity baseContext, String phone) {
        Intent intent = new Intent(baseContext,ModifyPhoneSafeActivity.class);
        intent.putExtra("phone",phone);
        ActivityUtil.startActivity(baseContext,intent);
    }
}
