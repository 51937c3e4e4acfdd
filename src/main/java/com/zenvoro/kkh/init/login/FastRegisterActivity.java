/*
 * Runs a phone sign-up screen: the number is checked with the server, an SMS code is requested
 * through SMSSDK, and the entered code is verified before SetPasswordActivity opens. One button
 * does both checking and verifying, chosen by PHONE_CODE_BTN_TYPE and codePhoneNum. A 60-second
 * TimeCountDown keeps the resend link unclickable until it finishes. The dialing code in zone
 * starts as "86" and is replaced by the country picker's result in onActivityResult.
 * mTimeCountDown is created in initView and must exist before getMessageCode or onDestroy use it.
 */
package com.zenvoro.kkh.init.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.init.register.AccurateCountryListActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InitUtils;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FastRegisterActivity extends BaseActivity {

    @ViewInject(R.id.et_phone)
    private EditText etPhone;
    @ViewInject(R.id.btn_get_code)
    private Button btnGetCode;
    @ViewInject(R.id.rl_message_code)
    private RelativeLayout rlMessageCode;
    @ViewInject(R.id.et_message_code)
    private EditText etMessageCode;
    @ViewInject(R.id.tv_select_country)
    private TextView tvSelectCountry;
    @ViewInject(R.id.tv_timer_countdown)
    private TextView tvTimerCountdown;//倒计时

    private TimeCountDown mTimeCountDown;
    private String zone = "86";  // 默认国家国际电话码
    /**
     * Click mode of btnGetCode: 0 checks the number and sends a code, 1 checks the entered code.
     * It becomes 1 only in getMessageCode and returns to 0 only on a network error in
     * validateMessageCode. A number other than codePhoneNum, the one the code went to, is checked
     * and sent a new code in either mode.
     */
    private int PHONE_CODE_BTN_TYPE = 0;//获取验证码按钮状态：0：获取验证码；1：下一步
    private String codePhoneNum;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fast_register_activity);
        ViewUtils.inject(this);
        InitUtils mInitUtils = new InitUtils(this);
        mInitUtils.initSMSSKD();
        // Runs 60000 ms with a tick every 1000 ms; each tick shows the remaining time divided by
        // 1000 with the remainder dropped, so 45500 ms shows 45.
        mTimeCountDown = new TimeCountDown(60000, 1000);
    }

    public static void newActivity(Activity activity) {
        Intent intent = new Intent(activity, FastRegisterActivity.class);
        ActivityUtil.startActivity(activity, intent);
    }

    @Override
    protected void setViewEvent() {
        //国家选择
        RxViewUtil.clickEvent(tvSelectCountry, () -> {
            AccurateCountryListActivity.newActivity(baseContext, tvSelectCountry.getText().toString().trim());
        });
        //获取验证码
        RxViewUtil.clickEvent(btnGetCode, () -> {
            String phoneNum = etPhone.getText().toString();
            // Only the length is checked: "1234567" is rejected, while any string of eight or more
            // characters passes, digits or not.
            if (phoneNum.length() < 8) {
                ToastUtil.showToastText("请输入正确的手机号");
            } else {
                // Example: a code went to 13800000000 and a server reply re-enabled the field. If
                // the user then types 13900000000, the numbers differ, so the new number is
                // checked and sent a fresh code instead of being verified.
                if (PHONE_CODE_BTN_TYPE == 0 || !phoneNum.equals(codePhoneNum)) {
                    checkPhoneNum(phoneNum);
                } else if (PHONE_CODE_BTN_TYPE == 1) {
                    validateMessageCode(phoneNum);
                }
            }
        });
        //返回
        RxViewUtil.clickEvent(findViewById(R.id.rl_back), () -> {
            ActivityUtil.finishActivity(baseContext);
        });
        //重新获取验证码
        RxViewUtil.clickEvent(tvTimerCountdown, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                String phoneNum = etPhone.getText().toString();
                //检查手机号
                if (phoneNum.length() < 8) {
                    ToastUtil.showToastText("请输入正确的手机号");
                } else {
                    // The resend link ignores the button mode and always checks the number again,
                    // so a successful check restarts the countdown through getMessageCode.
                    checkPhoneNum(phoneNum);
                }
            }
        });
    }

    /**
     * 检查手机号
     *
     * @param phoneNum
     */
    private void checkPhoneNum(String phoneNum) {
        // A success reply requests the code. A reply containing "exist_user" shows a dialog whose
        // first action opens ThirdPartyBindingKkhAccountActivity and closes this screen, while its
        // second clears the number. Any other reply shows the server's message.
        InteractionUtil.getInstance().checkRegisterPhone(phoneNum, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                getMessageCode(phoneNum);
            } else if (result.contains("exist_user")) {
                DialogUtils.showBinding(baseContext, () -> {
                    ThirdPartyBindingKkhAccountActivity.newActivity(baseContext);
                    ActivityUtil.finishActivity(baseContext);
                }, () -> {
                    etPhone.setText("");
                });
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getMessageCode(String phoneNum) {
        SMSSDK.getVerificationCode(zone, phoneNum);
        // Records which number received the code so the button can tell verify from resend.
        codePhoneNum = phoneNum;
        PHONE_CODE_BTN_TYPE = 1;
        etPhone.setEnabled(false);
        rlMessageCode.setVisibility(View.VISIBLE);
        btnGetCode.setText("下一步");
        mTimeCountDown.start();
        // Makes the link unclickable at once rather than waiting for the first tick.
        tvTimerCountdown.setClickable(false);
    }

    /**
     * 验证码校验
     */
    private void validateMessageCode(String phoneNum) {
        // A blank or whitespace-only code shows a toast and sends no request.
        String code = etMessageCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToastText(R.string.verification_code_can_not_be_empty);
        } else {
            InteractionUtil.getInstance().smsVerificationCode(zone, phoneNum, code, (result) -> {
                if (GsonUtil.checkForSuccess(result)) {
                    SetPasswordActivity.newActivity(baseContext, phoneNum, zone);
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
                // After any server reply, success or not, the number is editable again and the
                // code field is cleared, but the mode stays 1.
                etPhone.setEnabled(true);
                etMessageCode.setText("");
            }, (HttpException error, String msg) -> {
                // Only a network error puts the button back in mode 0, so the next press checks
                // the number and sends a new code.
                PHONE_CODE_BTN_TYPE = 0;
                etPhone.setEnabled(true);
                etMessageCode.setText("");
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns "label@@@code": for "X@@@44" the label shows X and zone becomes "44".
        if (requestCode == Constants.SELECT_COUNTRY && resultCode == Constants.FINISH_SELECT) {
            String result = data.getStringExtra("countryCode");
            tvSelectCountry.setText(result.split("@@@")[0]);
            zone = result.split("@@@")[1];
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no later tick or finish touches this screen's views.
        mTimeCountDown.cancel();
        super.onDestroy();
    }

    private class TimeCountDown extends CountDownTimer {

        public TimeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvTimerCountdown.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
            tvTimerCountdown.setTextColor(Color.parseColor("#808080"));
            tvTimerCountdown.setClickable(false);
        }

        @Override
        public void onFinish() {
            tvTimerCountdown.setText(R.string.reget_verification_code);
            tvTimerCountdown.setTextColor(Color.parseColor("#63aaff"));
            tvTimerCountdown.setClickable(true);
            // The number field stays locked when the countdown ends; only a verification reply
            // unlocks it.
            etPhone.setEnabled(false);
        }
    }

}
