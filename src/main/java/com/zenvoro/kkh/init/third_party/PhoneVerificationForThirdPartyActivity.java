/*
 * Lets a user who has just logged in through a third-party platform attach a phone account, using
 * the third-party user info read from preferences in initView. The phone button first calls
 * checkPhoneNum. If that succeeds, an SMS code is sent, a 60 second resend countdown starts and
 * next_operate1 takes over; verifying the code opens ThirdPartyActivity with the phone and zone.
 * If the result reports an existing user, password fields appear instead and finish_binding binds
 * the third-party identity to that account, then logs in. The back paths clear the stored
 * third-party info.
 */
package com.zenvoro.kkh.init.third_party;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.ThirdPartyUserInfo;
import com.zenvoro.kkh.init.findpassword.FindPasswordActivity;
import com.zenvoro.kkh.init.register.AccurateCountryListActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InitUtils;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MD5andKL;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.http.okhttp.bean.BaseBean;

/**
 * 用于第三方登录时如果用户登录成功后手机界面
 */

public class PhoneVerificationForThirdPartyActivity extends BaseActivity {

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.tv_time_countdown)
    private TextView tvTimeCountDown;
    @ViewInject(R.id.et_phone)
    private EditText etPhoneNum;
    @ViewInject(R.id.et_message_code)
    private EditText etMessageCode;

    @ViewInject(R.id.tv_select_country)
    private TextView mSelectCountryBtn;
    @ViewInject(R.id.remind_text)
    private TextView remind_text;

    @ViewInject(R.id.next_operate)
    private Button next_operate;
    @ViewInject(R.id.next_operate1)
    private Button next_operate1;
    @ViewInject(R.id.finish_binding)
    private Button finish_binding;

    @ViewInject(R.id.password)
    private RelativeLayout password;
    @ViewInject(R.id.rl_forget_password)
    private RelativeLayout rl_forget_password;
    @ViewInject(R.id.et_password)
    private EditText etPassword;

    @ViewInject(R.id.forget_password)
    private TextView forget_password;

    /**
     * Chooses what next_operate does: 0 runs checkPhoneNum, 1 runs validateMessageCode; the
     * code-verify error callbacks set it back to 0 when the error is null.
     */
    private int PHONE_CODE_BTN_TYPE = 0; // 0:发信息  1:验证消息
    /**
     * Dialing zone, defaulting to 86, replaced by onActivityResult after a country is picked and
     * passed on to ThirdPartyActivity.
     */
    private String zone = "86";
    /**
     * Supplies userId, userPlatform and userName to thirdBinding and thirdLogin; both click paths
     * dereference it, so it must be loaded in initView before any click.
     */
    private ThirdPartyUserInfo thirdPartyUserInfo;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_verification_for_third_party);
        ViewUtils.inject(this);
        thirdPartyUserInfo = PreferenceUtils.getInstance().readThirdUserInfo();

        setPopBackgroundColor(Color.parseColor("#77ffffff"));
        setWhiteNetWorkImg();
        setPopTitleHeight(0);

        // Built here because getMessageCode starts it and onDestroy cancels it without a null
        // check; 60000 ms total with 1000 ms ticks.
        mTimeCountDown = new TimeCountDown(60000, 1000);
        new InitUtils(this).initSMSSKD();
        ShareSDK.initSDK(baseContext);
    }

    @Override
    protected void setViewEvent() {
        // If the phone field already holds text when events are wired, phone and country are
        // locked so the number cannot change mid-flow.
        if(!TextUtils.isEmpty(etPhoneNum.getText().toString().trim())){
            mSelectCountryBtn.setClickable(false);
            etPhoneNum.setEnabled(false);
        }
        RxViewUtil.clickEvent(findViewById(R.id.ib_back), () -> {
            PhoneUtils.KKHCustomHitBuilder("register_phone_back", 0, "首屏－手机注册", "注册_手机_返回", "首屏", "首屏");
            onBackActivity();
        });

        // The countdown label doubles as the resend button; TimeCountDown keeps it unclickable
        // until onFinish.
        RxViewUtil.clickEvent(tvTimeCountDown,()->{
            PhoneUtils.KKHCustomHitBuilder("register_phone_get_code", 0, "首屏－手机注册", "注册_手机_获取验证码", "首屏", null);
            getMessageCode();
        });

        RxViewUtil.clickEvent(findViewById(R.id.forget_password), () -> {
           FindPasswordActivity.newActivity(baseContext);
        });
        // 验证短信

        RxViewUtil.clickEvent(findViewById(R.id.next_operate1), () -> {
            // Phone and country are locked first and unlocked again below when the number is
            // rejected.
            if(!TextUtils.isEmpty(etPhoneNum.getText().toString().trim())) {
                mSelectCountryBtn.setClickable(false);
                etPhoneNum.setEnabled(false);
            }
            String phoneNum = etPhoneNum.getText().toString();
            // Length is taken on the untrimmed text: 7 characters such as 1234567 shows a toast
            // and re-enables the field, while 8 or more goes on to validateMsgCode.
            if(phoneNum.length()< 8){
                ToastUtil.showToastText("请输入正确的手机号");
                etPhoneNum.setEnabled(true);
            }else {
                validateMsgCode(phoneNum);
            }

        });
        // Binding path for a phone that checkPhoneNum reported as an existing user, entered with
        // that account's password.
        RxViewUtil.clickEvent(findViewById(R.id.finish_binding), () -> {
            String userName = etPhoneNum.getText().toString();
            String password = etPassword.getText().toString();
            if (TextUtils.isEmpty(userName)) {
                ToastUtil.showToastText(R.string.input_user_name);
            } else if (TextUtils.isEmpty(password)) {
                ToastUtil.showToastText(R.string.input_password);
            } else if (userName.length() <= 6) {
                ToastUtil.showToastText(R.string.email_or_phone_error);
            } else if (password.length() < 6) {
                ToastUtil.showToastText("密码长度应该在6-16位之间");
            } else {
                // Only the MD5andKL.MD5 hash of the password is sent; on success isFromLogin is
                // set before thirdLogin so later code can tell the login came from here.
                InteractionUtil.getInstance().thirdBinding(thirdPartyUserInfo.userId, thirdPartyUserInfo.userPlatform, userName, MD5andKL.MD5(password),thirdPartyUserInfo.userName,result -> {
                    if (GsonUtil.checkForSuccess(result)) {
                        Constants.isFromLogin = true;
                        ToastUtil.showToastText("绑定成功，正在登录");
                        thirdLogin();
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                });
            }
        });
        RxViewUtil.clickEvent(mSelectCountryBtn,()->{
            // The current label is passed along; the chosen country comes back through
            // onActivityResult.
            AccurateCountryListActivity.newActivity(baseContext, mSelectCountryBtn.getText().toString().trim());
        });

        RxViewUtil.clickEvent(next_operate,()->{
            if(!TextUtils.isEmpty(etPhoneNum.getText().toString().trim())) {
                mSelectCountryBtn.setClickable(false);
                etPhoneNum.setEnabled(false);
            }
            if(etPhoneNum.getText().toString().length() < 8){
                ToastUtil.showToastText("请输入正确的手机号");
                etPhoneNum.setEnabled(true);
            } else {
                // The phone length check has passed by this point, so the back arrow is shown
                // before either request starts.
                iv_back.setVisibility(View.VISIBLE);
                if (PHONE_CODE_BTN_TYPE == 0) {
                    checkPhoneNum();
                } else if (PHONE_CODE_BTN_TYPE == 1) {
                    validateMessageCode();
                }
            }
        });

        // Only gaining focus is logged; losing focus does nothing.
        etPhoneNum.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                PhoneUtils.KKHCustomHitBuilder("register_phone_input_phone_num", 0, "首屏－手机注册", "注册_手机_输入手机号", "首屏", null);
            }

        });
    }

    /**
     * An empty trimmed code stops with a toast; otherwise the code is verified with type "1" and
     * success opens ThirdPartyActivity with the trimmed phone and current zone.
     */
    private void validateMsgCode(String phoneNum){
        String code = etMessageCode.getText().toString().trim();
        if(TextUtils.isEmpty(code)){
            ToastUtil.showToastText(R.string.verification_code_can_not_be_empty);
        }else {
            NewInteractionUtils.codeVerify(phoneNum, "1", code, response -> {

                ThirdPartyActivity.newActivity(baseContext, etPhoneNum.getText().toString().trim(), zone);

            }, error -> {
                if (error == null) {
                    PHONE_CODE_BTN_TYPE = 0;
                }
            });
        }
    }

    /**
     * The two visibility checks run one after the other and independently, so the first may reset
     * the password panel and the second may still finish the activity; each finishing branch also
     * clears the stored third-party info.
     */
    private void onBackActivity() {
        // A visible password panel means the existing-user step is showing, so it is folded back
        // to the phone entry step with cleared inputs.
        if (password.getVisibility() == View.VISIBLE) {
            password.setVisibility(View.GONE);
            next_operate.setVisibility(View.VISIBLE);
            etPhoneNum.setEnabled(true);
            mSelectCountryBtn.setClickable(true);
            etPhoneNum.setText("");
            remind_text.setVisibility(View.VISIBLE);
            finish_binding.setVisibility(View.GONE);
            rl_forget_password.setVisibility(View.GONE);
            etPassword.setText("");
        } else if (password.getVisibility() == View.GONE) {
            finish();
            PreferenceUtils.getInstance().setThirdUserInfo(null);
        }
        if(etMessageCode.getVisibility() == View.VISIBLE){
            etMessageCode.setVisibility(View.GONE);
            etPhoneNum.setEnabled(true);
            mSelectCountryBtn.setClickable(true);
            etPhoneNum.setText("");
            etPassword.setText("");
            remind_text.setVisibility(View.VISIBLE);
        }else if(etMessageCode.getVisibility() == View.GONE){
            finish();
            PreferenceUtils.getInstance().setThirdUserInfo(null);
        }
    }

    private void checkPhoneNum() {
        // Three outcomes: success sends a code, a result containing exist_user switches to the
        // password panel, and anything else shows the server message and unlocks the phone field.
        InteractionUtil.getInstance().checkRegisterPhone(etPhoneNum.getText().toString().trim(), result -> {
            if (GsonUtil.checkForSuccess(result)) {
                PhoneUtils.KKHCustomHitBuilder("register_phone_get_code", 0, "首屏－手机注册", "注册_手机_获取验证码", "首屏", null);
                getMessageCode();
            } else if (result.contains("exist_user")) {
                password.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
                finish_binding.setVisibility(View.VISIBLE);
                next_operate.setVisibility(View.GONE);
                remind_text.setVisibility(View.GONE);
                rl_forget_password.setVisibility(View.VISIBLE);
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
                etPhoneNum.setEnabled(true);
            }
        });
    }

    private TimeCountDown mTimeCountDown;// 验证码倒计时

    /**
     * Sends a type "1" code, swaps next_operate for next_operate1, reveals the code area and
     * starts the countdown; resend stays disabled until the timer's onFinish.
     */
    private void getMessageCode() {

        if(!TextUtils.isEmpty(etPhoneNum.getText().toString().trim())) {
            mSelectCountryBtn.setClickable(false);
            etPhoneNum.setEnabled(false);
        }
        NewInteractionUtils.sendMsg(etPhoneNum.getText().toString().trim(), "1");
        this.next_operate1.setVisibility(View.VISIBLE);
        next_operate.setVisibility(View.GONE);
        findViewById(R.id.msg_code_content).setVisibility(View.VISIBLE);
        mTimeCountDown.start();
        tvTimeCountDown.setClickable(false);
        remind_text.setVisibility(View.GONE);
    }

    /**
     * Counterpart of validateMsgCode for the type 1 branch of next_operate: success clears the
     * phone and hides the code field rather than opening another screen.
     */
    private void validateMessageCode() {
        String phoneNum = etPhoneNum.getText().toString().trim();
        String code = etMessageCode.getText().toString().trim();
        if (code.equals("")) {
            ToastUtil.showToastText(R.string.verification_code_can_not_be_empty);
        } else {
            NewInteractionUtils.codeVerify(phoneNum, "1", code, response -> {
                etPhoneNum.setText("");
                etMessageCode.setVisibility(View.GONE);
            }, error -> {
                if (error == null) {
                    PHONE_CODE_BTN_TYPE = 0;
                }
            });
        }
    }

    /**
     * 获取验证码倒计时
     */
    class TimeCountDown extends CountDownTimer {
        public TimeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUnitlFinished) {
            // Integer division gives whole seconds left, e.g. 59999 ms shows 59 followed by the
            // seconds unit string.
            tvTimeCountDown.setText(millisUnitlFinished / 1000 + getResources().getString(R.string.second));
            tvTimeCountDown.setTextColor(Color.parseColor("#808080"));
            // Reasserted on each tick so the label cannot be tapped while the countdown runs.
            tvTimeCountDown.setClickable(false);
        }

        @Override
        public void onFinish() {
            tvTimeCountDown.setText(R.string.reget_verification_code);
            tvTimeCountDown.setTextColor(Color.parseColor("#63aaff"));
            tvTimeCountDown.setClickable(true);
        }
    }

    /**
     * Carries no extras; the screen gets its third-party data from preferences instead.
     */
    public static void newActivity(Context baseContext) {
        Intent intent = new Intent(baseContext, PhoneVerificationForThirdPartyActivity.class);
        baseContext.startActivity(intent);
    }

    private void thirdLogin() {
        // Logs in with the stored third-party userId and platform, not the phone and password just
        // entered.
        MyhttpUtils.getInstance().thirdLogin(thirdPartyUserInfo.userId, thirdPartyUserInfo.userPlatform, baseContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned countryCode has the form label@@@zone: index 0 becomes the button text and
        // index 1 the zone, so label@@@86 sets zone to 86.
        if (requestCode == Constants.SELECT_COUNTRY && resultCode == Constants.FINISH_SELECT) {
            String result = data.getStringExtra("countryCode");
            mSelectCountryBtn.setText(result.split("@@@")[0]);
            zone = result.split("@@@")[1];
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views after the activity is gone;
        // ShareSDK, started in initView, is stopped here as well.
        mTimeCountDown.cancel();
        ShareSDK.stopSDK(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PreferenceUtils.getInstance().setThirdUserInfo(null);
        PhoneUtils.KKHCustomHitBuilder("register_phone_back", 0, "首屏－手机注册", "注册_手机_返回", "首屏", "首屏");
    }
}
