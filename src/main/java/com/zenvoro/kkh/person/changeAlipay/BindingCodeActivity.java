/*
 * Drives the confirmation step of changing the bound Alipay account, which ChangeAlipayActivity
 * opens with the account and real name as intent extras. On start, setData reads the saved user
 * and requests a verification code by SMS or by email, depending on whether the stored phone
 * contains "@". When the user submits, click picks the matching change request, again by looking
 * for "@" in the reminder text. On a successful server result, finishAndToAccountSafeActivity
 * closes the entry screen, refreshes the bound-account screen and closes this one. TimeCountDown
 * locks the resend control for a minute after each SMS request.
 */
package com.zenvoro.kkh.person.changeAlipay;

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
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.utils.ActivityController;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InitUtils;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 描述：确认修改支付宝
 */

@Deprecated
public class BindingCodeActivity extends BaseActivity{

    @ViewInject(R.id.remind_account)
    private TextView remind_account;

    @ViewInject(R.id.change_code)
    private EditText change_code;

    @ViewInject(R.id.tv_time_countdown)
    private TextView mTimerTxt;
    /**
     * Filled from intent extras in onCreate and sent with the change request; the keys must match
     * those written in newActivity.
     */
    private String reallyName;
    private String alipayAccount;
    private String affirmAccount;

    private String userName;
    /**
     * Holds the region code "86", which no code shown here reads.
     */
    private String zone = "86";

    /**
     * Created in initView and cancelled in onDestroy, so it spans the activity's lifetime.
     */
    private TimeCountDown mTimeCountDown;
    private String phone;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.get_change_alipay_code);
        ViewUtils.inject(this);

        // Gives a 60-second lock with a tick about every second; for example, 59,400 ms left shows
        // as "59" followed by the second string.
        mTimeCountDown = new TimeCountDown(60000, 1000);
        InitUtils initUtils = new InitUtils(this);
        initUtils.initSMSSKD();

        setData();
    }

    private void setData() {

        // The phone field decides the code channel: a value containing "@" is treated as an email
        // login, so the code goes to userName by email.
        NewUserBean newUserBean = PreferenceUtils.getInstance().readNewUserInfo();
        userName = newUserBean.userName;
        phone = newUserBean.phone;

        if (phone.contains("@")) {
            remind_account.setText("已发送验证码至邮箱 " + userName + "，请查收。");
            getEmailCode();
        } else {
            remind_account.setText("已发送验证码至手机号 " + phone + "，请查收。");
            // Only the SMS branch makes the countdown text visible, because only SMS codes can be
            // resent through it.
            mTimerTxt.setVisibility(View.VISIBLE);
            getPhoneCode();
        }
    }

    private void getPhoneCode() {
        String phoneNum = phone;
        // An empty number only shows a toast, so no code is sent and the timer does not start.
        if (phoneNum.equals("")) {  //手机号为空
            ToastUtil.showToastText(R.string.phone_num_can_not_be_empty);
        } else {
            NewInteractionUtils.sendMsg(phoneNum,"4");
            // Starting the timer locks the resend text until onFinish makes it clickable again.
            mTimeCountDown.start();
            mTimerTxt.setClickable(false);
        }
    }

    private void getEmailCode() {
        InteractionUtil.getInstance().changeAlipayEmailCode(userName, new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String result) {
                // Only a failure is reported to the user; a successful send changes nothing on
                // screen.
                if(!GsonUtil.checkForSuccess(result)){
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alipayAccount = getIntent().getStringExtra("alipayAccount");
        affirmAccount = getIntent().getStringExtra("affirmAccount");
        reallyName = getIntent().getStringExtra("reallyName");


    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from reaching the text view after the activity is destroyed.
        mTimeCountDown.cancel();
        super.onDestroy();
    }

    @OnClick({R.id.iv_left_img, R.id.change_alipay_account})
    public void click(View view){
        switch (view.getId()){
            case R.id.iv_left_img:
                ActivityUtil.finishActivity(baseContext);
                break;
            case R.id.change_alipay_account:
                if (TextUtils.isEmpty(change_code.getText().toString().trim())) {
                    ToastUtil.showToastText("验证码不能为空");
                } else {
                    // The route follows the reminder text set in setData, so it matches the
                    // channel the code was requested through only when that text contains "@".
                    if (remind_account.getText().toString().contains("@")) {

                        changeAlipayForEmail();
                    } else {

                        changeAlipayForPhone();
                    }
                }
                break;
        }
    }

    private void changeAlipayForPhone() {
        InteractionUtil.getInstance().changeAlipayForPhone(
                phone, change_code.getText().toString(), alipayAccount,reallyName,
                new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String result) {
                if (GsonUtil.checkForSuccess(result)) {
                    //跳转支付宝界面同时finish掉自己
                    finishAndToAccountSafeActivity();
                }
                // The server message is shown on success and on failure alike, so the toast still
                // appears as this screen closes.
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
        });
    }

    private void changeAlipayForEmail() {

        InteractionUtil.getInstance().changeAlipayForEmail(userName, change_code.getText().toString(),
                alipayAccount,reallyName,new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String result) {
                if (GsonUtil.checkForSuccess(result)) {
                    //跳转支付宝界面同时finish掉自己
                    finishAndToAccountSafeActivity();
                }
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
        });

    }

    private void finishAndToAccountSafeActivity() {
        // ActivityController finds open screens by class name; closing ChangeAlipayActivity stops
        // back navigation from returning to the entry form.
        ActivityController.getInstance().finishActivity(ChangeAlipayActivity.class.getName());
        HaveBindingAlipayActivity activity = (HaveBindingAlipayActivity) ActivityController.getInstance()
                .getActivity(HaveBindingAlipayActivity.class.getName());
        // The bound-account screen may no longer be open; when it is, it reloads so it shows the
        // new account.
        if(activity!=null){
            activity.getDataFromNet();
        }
        finish();
    }

    class TimeCountDown extends CountDownTimer {
        public TimeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //每隔countDownInterval毫秒会回调一次onTick()方法
        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are truncated, not rounded, and the text is greyed out and made unclickable
            // again on every tick.
            mTimerTxt.setText((millisUntilFinished / 1000) + getResources().getString(R.string.second));
            mTimerTxt.setTextColor(Color.parseColor("#808080"));
            mTimerTxt.setClickable(false);
        }

        //倒计时结束
        @Override
        public void onFinish() {
            mTimerTxt.setText(R.string.reget_verification_code);
            mTimerTxt.setTextColor(Color.parseColor("#63aaff"));
            mTimerTxt.setClickable(true);
            // The resend listener is attached only once the countdown ends; getPhoneCode then
            // restarts the timer and locks the text again.
            mTimerTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPhoneCode();
                }
            });
        }
    }

    /**
     * Writes the three extras under the keys that onCreate reads back.
     */
    public static void newActivity(BaseActivity baseContext, String alipayAccount, String affirmAccount,
                                   String reallyName) {
        Intent intent = new Intent(baseContext, BindingCodeActivity.class);
        intent.putExtra("alipayAccount",alipayAccount);
        intent.putExtra("affirmAccount",affirmAccount);
        intent.putExtra("reallyName",reallyName);
        baseContext.startActivity(intent);
    }
}
