/*
 * Sends an SMS code and verifies it, then has the user authorize WeChat through ShareSDK and binds
 * that WeChat account for withdrawals. initView starts the code request and the 60-second
 * countdown, then prepares the WeChat Platform. After the server accepts the code, showUser starts
 * authorization, and the result comes back through this activity's PlatformActionListener methods.
 * In onComplete, the WeChat user id and name are sent to the bind request together with the stored
 * verificationCode. The "tag" extra then decides which money screens are closed and reopened.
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.CheckVerificationBean;
import com.zenvoro.kkh.bean.TakeMoneyBean;
import com.zenvoro.kkh.bean.ThirdPartyUserInfo;
import com.zenvoro.kkh.person.order.returned.TakeMoneyAccountActivity;
import com.zenvoro.kkh.person.order.returned.TakeMoneyActivity;
import com.zenvoro.kkh.utils.ActivityController;
import com.zenvoro.kkh.utils.InitUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;

import java.util.HashMap;

/**
 * <p>绑定微信提现账户</p>
 */

public class BindingWechatSMSActivity extends BaseActivity implements PlatformActionListener {
    //验证码
    private String verificationCode;
    //时间倒计时
    private TimeCountDown mTimeCountDown;
    private TextView mBtnTxt, mTimerTxt, mReminderTxt;
    private EditText mEditText;
    /**
     * The ShareSDK WeChat platform, fetched in initView and used by the bind click and by the
     * listener callbacks.
     */
    private Platform wechat;

    public static void newActivity(Context mContext) {
        Intent intent = new Intent(mContext, BindingWechatSMSActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * onComplete compares the tag against "TakeMoneyAccountActivity_close_tag" and
     * "MyMoneyActivity_close_tag"; any other value just closes this screen after binding.
     */
    public static void newActivity(Context mContext, String tag) {
        Intent intent = new Intent(mContext, BindingWechatSMSActivity.class);
        intent.putExtra("tag", tag);
        mContext.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_binding_wechat_sms);
        mTimerTxt = (TextView) findViewById(R.id.sms_time_count);
        mEditText = (EditText) findViewById(R.id.sms_edit_text);
        mBtnTxt = (TextView) findViewById(R.id.bind_btn);
        mReminderTxt = (TextView) findViewById(R.id.sms_reminder_text);
        new InitUtils(this);
        mTimeCountDown = new TimeCountDown(60000, 1000);
        // Runs before the ShareSDK setup; it only needs mTimeCountDown and mReminderTxt, which are
        // already assigned above.
        getPhoneCode();
        //微信平台
        ShareSDK.initSDK(this);
        wechat = ShareSDK.getPlatform(this, Wechat.NAME);
        findViewById(R.id.iv_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("身份认证_返回", "身份认证_返回", "身份认证");
                finish();
            }
        });
        findViewById(R.id.bind_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored in the field because onComplete reuses it for the bind request after the
                // asynchronous authorization.
                verificationCode = mEditText.getText().toString();
                // An empty code is ignored here with no message, unlike the Alipay screen.
                if (!TextUtils.isEmpty(verificationCode)) {
                    NewInteractionUtils.checkPhoneVerficationCode(verificationCode, new NewInteractionUtils.RequestCompletedListener<CheckVerificationBean>() {
                        @Override
                        public void onSuccess(CheckVerificationBean response) {
                            PhoneUtils.KKHSimpleHitBuilderWithTitle("身份认证_下一步", "身份认证_下一步", "身份认证");
                            // Any stored authorization is removed first, so showUser starts from a
                            // cleared account rather than a previously authorized one.
                            if (wechat.isValid()) {
                                wechat.removeAccount();
                            }
                            // The listener must be set before showUser so the result reaches this
                            // activity's onComplete, onError or onCancel.
                            wechat.setPlatformActionListener(BindingWechatSMSActivity.this);
                            wechat.showUser(null);//授权之后自动获取信息
                        }
                    });
                }
            }
        });
    }

    private void getPhoneCode() {
        NewInteractionUtils.getPhoneVerficationCode();
        String phoneNum = PreferenceUtils.getInstance().getUserName();
        mTimeCountDown.start();
        mReminderTxt.setText("已发送验证码至手机号" + phoneNum + ",请注意查收~");
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only action code 8 proceeds to binding; any other code reaching onComplete does nothing.
        if (i == 8) {
            ToastUtil.showToastText("授权成功");
            PlatformDb db = platform.getDb();
            // Reads the authorized account from the platform's db; only userId and userName are
            // sent onward.
            ThirdPartyUserInfo userInfo = new ThirdPartyUserInfo(db.getUserId(), db.getUserName(), db.getUserIcon(), db.getPlatformNname());
            // The server receives the previously checked verificationCode again, together with the
            // WeChat identity.
            NewInteractionUtils.bindWechatWithdrawalsAccount(userInfo.userId, userInfo.userName, verificationCode, new NewInteractionUtils.RequestCompletedListener<TakeMoneyBean>() {
                @Override
                public void onSuccess(TakeMoneyBean response) {
                    ToastUtil.showToastText("绑定微信成功");
                    // A null or empty tag skips both branches, so only this screen finishes.
                    String tag = getIntent().getStringExtra("tag");
                    if (!TextUtils.isEmpty(tag)) {
                        if (tag.equals("TakeMoneyAccountActivity_close_tag")) {
                            // Closes both money screens, then opens a fresh TakeMoneyActivity with
                            // 2 so it is rebuilt after binding.
                            ActivityController.getInstance().finishActivity(TakeMoneyAccountActivity.class.getName());
                            ActivityController.getInstance().finishActivity(TakeMoneyActivity.class.getName());
                            TakeMoneyActivity.newActivity(baseContext, 2);
                        } else if (tag.equals("MyMoneyActivity_close_tag")) {
                            // On this path only the account-choice screen is closed before
                            // TakeMoneyActivity is opened with 2.
                            ActivityController.getInstance().finishActivity(BindingWithdrawalsAccountActivity.class.getName());
                            TakeMoneyActivity.newActivity(baseContext, 2);
                        }
                    }
                    finish();
                }
            });
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // A toast appears only for action code 8. A platform named "Wechat" gets the no-client
        // message; any other platform gets the generic auth error.
        if (i == 8) {
            if ("Wechat".equals(platform.getName())) {
                ToastUtil.showToastText("当前设备未安装微信客户端");
            } else {
                ToastUtil.showToastText(R.string.auth_error);
            }
        }
        throwable.printStackTrace();
        // An error for any action code ends the screen, so binding has to be restarted with a new
        // SMS code.
        finish();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Cancelling authorization also closes the screen without binding.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops any pending ticks so they no longer touch mTimerTxt after the activity is
        // destroyed.
        mTimeCountDown.cancel();
        super.onDestroy();
    }

    class TimeCountDown extends CountDownTimer {
        public TimeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Truncates the remaining time, e.g. 45300 ms shows 45 followed by the seconds string.
            mTimerTxt.setText(l / 1000 + getResources().getString(R.string.second));
            mTimerTxt.setTextColor(Color.parseColor("#808080"));
            mTimerTxt.setClickable(false);
        }

        @Override
        public void onFinish() {
            mTimerTxt.setText(R.string.reget_verification_code);
            mTimerTxt.setTextColor(Color.parseColor("#3eb5ef"));
            mTimerTxt.setClickable(true);
            // After 60 s the label becomes a resend link, which requests a new code and restarts
            // the countdown.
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
