/*
 * Asks the server to text a verification code as soon as the screen opens, and shows which phone
 * number the code went to. A 60-second countdown blocks the resend link until it runs out. The
 * typed code is then sent with a request to unbind the withdrawal account, and the screen closes
 * once the server reports success. The timer is created in initView, restarted by each
 * getPhoneCode call and cancelled in onDestroy.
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
import com.zenvoro.kkh.utils.InitUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zhy.http.okhttp.bean.BaseBean;

/**
 * 解绑微信提现之前的验证码短信界面
 */

public class UnbindWithdrawalsWechatActivity extends BaseActivity {

    private TextView mTimerTxt;
    private EditText mEditText;
    private TextView mBtnTxt;
    private TextView mReminderTxt;
    private TimeCountDown mTimeCountDown;
    private TextView mTitleView;
    /**
     * Holds the last non-empty code the user submitted, read from the input box on each confirm
     * tap.
     */
    private String verificationCode;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_binding_wechat_sms);
        mTimerTxt = (TextView) findViewById(R.id.sms_time_count);
        mEditText = (EditText) findViewById(R.id.sms_edit_text);
        mBtnTxt = (TextView) findViewById(R.id.bind_btn);
        mReminderTxt = (TextView) findViewById(R.id.sms_reminder_text);
        new InitUtils(this);
        // Must be created before getPhoneCode runs on the next step, because that method starts
        // it. It runs 60000 ms in total and ticks every 1000 ms.
        mTimeCountDown = new TimeCountDown(60000L, 1000L);

        getPhoneCode();

        findViewById(R.id.iv_left_img).setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("解绑微信_返回","解绑微信_返回","解绑微信");
            finish();
        });

        findViewById(R.id.bind_btn).setOnClickListener(v ->{
            verificationCode = mEditText.getText().toString();
            // An empty input sends nothing and shows no message; the tap is simply ignored.
            if (TextUtils.isEmpty(verificationCode)) {
                return;
            }
            PhoneUtils.KKHSimpleHitBuilderWithTitle("身份认证_确认解绑","身份认证_确认解绑","身份认证");
            // Only onSuccess is overridden here, so the screen closes only after a successful
            // unbind and otherwise stays open for another try.
            NewInteractionUtils.unbindWechatWithdrawalsAccount(verificationCode, new NewInteractionUtils.RequestCompletedListener<BaseBean>() {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("解绑微信_确认解绑","解绑微信_确认解绑","解绑微信");
                    finish();
                }
            });
        });
    }

    /**
     * Fires the code request and starts the countdown right away without waiting for the request.
     * The reminder shows the stored user name as the phone number.
     */
    private void getPhoneCode() {
        NewInteractionUtils.getPhoneVerficationCode();
        String phoneNum = PreferenceUtils.getInstance().getUserName();
        mTimeCountDown.start();
        mReminderTxt.setText("已发送验证码至手机号" + phoneNum + ",请注意查收~");
    }

    //启动短信界面
    public static void newActivity(Context mContext) {
        Intent mIntent = new Intent(mContext, UnbindWithdrawalsWechatActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they no longer touch this activity's views after it is destroyed.
        mTimeCountDown.cancel();
        super.onDestroy();
    }

    //短信验证码倒计时
    class TimeCountDown extends CountDownTimer {

        /**
         * @param millisInFuture    总时长
         * @param countDownInterval 间隔时间
         */
        public TimeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left from integer division, so 45300 ms remaining displays as 45
            // followed by the seconds string.
            mTimerTxt.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
            mTimerTxt.setTextColor(Color.parseColor("#808080"));
            // Keeps the resend text unclickable while the countdown runs.
            mTimerTxt.setClickable(false);
        }

        @Override
        public void onFinish() {
            mTimerTxt.setText(R.string.reget_verification_code);
            mTimerTxt.setTextColor(Color.parseColor("#3eb5ef"));
            // Each finish re-enables the link and sets a fresh listener that replaces the old one.
            // A tap calls getPhoneCode, which restarts the timer, and the next onTick disables the
            // link again.
            mTimerTxt.setClickable(true);
            mTimerTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPhoneCode();
                }
            });
        }
    }
}
