/*
 * Sends an SMS verification code to the logged-in user's phone as soon as the screen opens, then
 * checks the code the user types before opening the Alipay binding screen. initView wires the
 * views and the back and bind buttons, then calls getPhoneCode, which requests the code and starts
 * a 60-second TimeCountDown. When the countdown finishes, the timer label becomes a resend link
 * that calls getPhoneCode again. An optional "tag" extra is passed unchanged to
 * AlipayBindingActivity.
 */
package com.zenvoro.kkh.person.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.CheckVerificationBean;
import com.zenvoro.kkh.person.changeAlipay.AlipayBindingActivity;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;

/**
 * <p>绑定支付宝</p>
 */

public class BindingAliPaySMSActivity extends BaseActivity {
    //验证码
    private String verificationCode;
    //时间倒计时
    private TimeCountDown mTimeCountDown;
    private TextView mBtnTxt, mTimerTxt, mReminderTxt;
    private EditText mEditText;

    /**
     * Starts the screen without a tag, so getStringExtra("tag") later yields null and the next
     * screen receives null.
     */
    public static void newActivity(Context mContext) {
        Intent intent = new Intent(mContext, BindingAliPaySMSActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * The tag is not read on this screen; it is only forwarded to AlipayBindingActivity after a
     * successful check.
     */
    public static void newActivity(Context mContext, String tag) {
        Intent intent = new Intent(mContext, BindingAliPaySMSActivity.class);
        intent.putExtra("tag", tag);
        mContext.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_binding_ali_pay_sms);
        mTimerTxt = (TextView) findViewById(R.id.sms_time_count);
        mEditText = (EditText) findViewById(R.id.sms_edit_text);
        mBtnTxt = (TextView) findViewById(R.id.bind_btn);
        mReminderTxt = (TextView) findViewById(R.id.sms_reminder_text);
        // A total of 60000 ms with a tick every 1000 ms gives the one-minute resend delay shown on
        // mTimerTxt.
        mTimeCountDown = new TimeCountDown(60000, 1000);
        //返回
        findViewById(R.id.iv_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("身份认证_返回", "身份认证_返回", "身份认证");
                finish();
            }
        });
        //绑定
        mBtnTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Kept in a field because the success callback forwards this same code to
                // AlipayBindingActivity.
                verificationCode = mEditText.getText().toString();
                if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtil.showToastText("请输入验证码");
                } else {
                    // Only the success path is handled here, so the next screen opens and this one
                    // finishes only once the server accepts the code.
                    NewInteractionUtils.checkPhoneVerficationCode(verificationCode, new NewInteractionUtils.RequestCompletedListener<CheckVerificationBean>() {
                        @Override
                        public void onSuccess(CheckVerificationBean response) {
                            AlipayBindingActivity.newActivity(baseContext, verificationCode, getIntent().getStringExtra("tag"));
                            PhoneUtils.KKHSimpleHitBuilderWithTitle("身份认证_下一步", "身份认证_下一步", "身份认证");
                            finish();
                        }
                    });
                }
            }
        });
        // Runs last, so every view and mTimeCountDown are already assigned when the request and
        // the countdown start.
        getPhoneCode();
    }

    /**
     * 请求短信验证码并开始倒计时
     */
    private void getPhoneCode() {
        NewInteractionUtils.getPhoneVerficationCode();
        // The stored user name is what the reminder shows as the phone number the code went to.
        String phoneNum = PreferenceUtils.getInstance().getUserName();
        // Calling start() from a resend begins a fresh 60 s countdown.
        mTimeCountDown.start();
        mReminderTxt.setText("已发送验证码至手机号" + phoneNum + ",请注意查收~");
    }

    @Override
    protected void onDestroy() {
        // Stops any pending ticks so they no longer update mTimerTxt after the activity is
        // destroyed.
        mTimeCountDown.cancel();
        super.onDestroy();
    }

    /**
     * An inner class, so its callbacks can reach the activity's views, its resources and
     * getPhoneCode.
     */
    class TimeCountDown extends CountDownTimer {
        public TimeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Integer division truncates the remaining time, e.g. 45300 ms left shows 45 followed
            // by the seconds string.
            mTimerTxt.setText(l / 1000 + getResources().getString(R.string.second));
            mTimerTxt.setTextColor(Color.parseColor("#808080"));
            // Blocks resend taps while the countdown runs; onFinish makes the label clickable
            // again.
            mTimerTxt.setClickable(false);
        }

        @Override
        public void onFinish() {
            mTimerTxt.setText(R.string.reget_verification_code);
            mTimerTxt.setTextColor(Color.parseColor("#3eb5ef"));
            mTimerTxt.setClickable(true);
            // The listener is only installed once the countdown ends, so the label does not act as
            // a resend link before the first 60 s are up.
            mTimerTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("身份认证_重新发送", "身份认证_重新发送", "身份认证");
                    getPhoneCode();
                }
            });
        }
    }
}
