/*
 * Runs a phone-number registration screen that also serves as a login and third-party sign-in
 * entry. Tapping next sends the number to a server check. On success, an SMS code is requested and
 * the code panel appears with a 60-second countdown. If the number already exists, the password
 * field and login button appear instead. A later tap of next, with PHONE_CODE_BTN_TYPE at 1,
 * verifies the code and opens the registration page with the chosen zone. QQ, Weibo and WeChat
 * buttons authorize through ShareSDK, and its listener callbacks check the platform user with the
 * server before logging in or routing to a binding screen.
 */
package com.zenvoro.kkh.init.register;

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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.bean.ThirdPartyUserInfo;
import com.zenvoro.kkh.init.findpassword.FindPasswordActivity;
import com.zenvoro.kkh.init.login.LoginActivity;
import com.zenvoro.kkh.init.login.UseAgreementActivity;
import com.zenvoro.kkh.init.third_party.PhoneVerificationForThirdPartyActivity;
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
import com.zenvoro.kkh.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

public class PhoneVerificationActivity extends BaseActivity implements PlatformActionListener {
    @ViewInject(R.id.et_message_code)
    private EditText etMessageCode;
    @ViewInject(R.id.et_phone)
    private EditText etPhoneNum;
    @ViewInject(R.id.password)
    private RelativeLayout password;
    @ViewInject(R.id.et_password)
    private EditText etPassword;
    @ViewInject(R.id.btn_login)
    private Button btn_login;
    @ViewInject(R.id.exist_user)
    private TextView email_register_btn;
    @ViewInject(R.id.forget_password)
    private ImageView forget_password;
    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;
    @ViewInject(R.id.iv_close)
    private RelativeLayout iv_close;
    @ViewInject(R.id.next_operate)
    private Button next_operate;
    @ViewInject(R.id.tv_time_countdown)
    private TextView tvTimeCountDown;
    @ViewInject(R.id.msg_code_content)
    private RelativeLayout msg_code_content;
    @ViewInject(R.id.tv_select_country)
    private TextView mSelectCountryBtn;

    /**
     * Cleared only in onBackPressed. After that, onComplete ignores user-info results, so an
     * authorization that finishes after the user backed out does not start a login.
     */
    private boolean canLogin = true;
    /**
     * A single timer is reused for every code request. getMessageCode starts it, and
     * onBackActivity calls its onFinish directly to restore the resend label without waiting.
     */
    private TimeCountDown mTimeCountDown;
    /**
     * Taken from the "from" extra. gotoMain opens MainActivity before finishing only when this
     * equals "accountList".
     */
    private String from;
    //区别是获取验证码还是第一次点击下一步
    private int PHONE_CODE_BTN_TYPE = 0;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_verification);
        ViewUtils.inject(this);
        setPopBackgroundColor(Color.parseColor("#77ffffff"));
        setWhiteNetWorkImg();
        setPopTitleHeight(0);

        // The timer runs 60 000 ms in 1000 ms steps. onTick integer-divides the remaining time by
        // 1000, so 42 300 ms left shows 42 followed by the seconds suffix.
        mTimeCountDown = new TimeCountDown(60 * 1000, 1000);

        InitUtils utils = new InitUtils(this);
        utils.initSMSSKD();
        ShareSDK.initSDK(baseContext);

        from = getIntent().getStringExtra("from");
        String phone = getIntent().getStringExtra("phone");
        // A phone number passed by the two-argument newActivity triggers the server check at once,
        // so the screen can open directly on the code or password step.
        if (!TextUtils.isEmpty(phone)) {
            etPhoneNum.setText(phone);
            checkPhoneNum();
        }
    }


    /**
     * Returns the raw text without trimming, while the other checks and requests in this class
     * trim the number.
     */
    public String getUserName() {
        return etPhoneNum.getText().toString();
    }

    /**
     * The password is hashed with MD5andKL.MD5 here, so callers such as the login button send only
     * the hash.
     */
    public String getPassword() {
        return MD5andKL.MD5(etPassword.getText().toString());
    }

    @Override
    protected void setViewEvent() {
        // When the phone field already holds text at this point, such as from the "phone" extra,
        // the number and country picker are locked so they match the pending check.
        if (!TextUtils.isEmpty(etPhoneNum.getText().toString().trim())) {
            mSelectCountryBtn.setClickable(false);
            etPhoneNum.setEnabled(false);
        }
        RxViewUtil.clickEvent(findViewById(R.id.iv_back), () -> {
            PhoneUtils.KKHCustomHitBuilder("register_phone_back", 0, "首屏－手机注册", "注册_手机_返回", "首屏", "首屏");
            onBackActivity();
        });
        RxViewUtil.clickEvent(findViewById(R.id.iv_close), () -> {
            PhoneUtils.KKHCustomHitBuilder("register_phone_back", 0, "首屏－手机注册", "注册_手机_返回", "首屏", "首屏");
            gotoMain();
        });
        RxViewUtil.clickEvent(tvTimeCountDown, () -> {
            PhoneUtils.KKHCustomHitBuilder("register_phone_get_code", 0, "首屏－手机注册", "注册_手机_获取验证码", "首屏", null);
            getMessageCode();
        });
        RxViewUtil.clickEvent(findViewById(R.id.btn_login), () -> {
            // The checks run in order and stop at the first failure. For example, a 5-character
            // password passes the empty check and then gets the length toast. Only the minimum of
            // 6 is enforced here.
            if (etPhoneNum.getText().toString().trim().isEmpty()) {
                ToastUtil.showToastText("请输入手机号");
            } else if (etPassword.getText().toString().trim().isEmpty()) {
                ToastUtil.showToastText("请输入密码");
            } else if (etPassword.getText().toString().trim().length() < 6) {
                ToastUtil.showToastText("密码长度应该在6-16位之间");
            } else {
                UIUtils.hideKeyboard(this);
                MyhttpUtils.getInstance().loginActivity(getUserName(), getPassword(), baseContext, null);
            }
        });

        RxViewUtil.clickEvent(findViewById(R.id.exist_user), () -> {
            LoginActivity.newActivity(baseContext);
        });
        RxViewUtil.clickEvent(findViewById(R.id.forget_password), () -> {
            FindPasswordActivity.newActivity(baseContext);
        });
        /*
         * 选择国籍
         */
        RxViewUtil.clickEvent(mSelectCountryBtn, () -> {
            AccurateCountryListActivity.newActivity(baseContext, mSelectCountryBtn.getText().toString().trim());
        });
        // qq登陆
        RxViewUtil.clickEvent(5000l, findViewById(R.id.iv_qq), () -> {
            authorize(new QQ(baseContext));
        });
        // 新浪微博登陆
        RxViewUtil.clickEvent(5000l, findViewById(R.id.iv_sina), () -> {
            authorize(new SinaWeibo(baseContext));
        });
        // 微信登陆
        RxViewUtil.clickEvent(5000l, findViewById(R.id.iv_weichat), () -> {
            authorize(new Wechat(baseContext));
        });

        RxViewUtil.clickEvent(findViewById(R.id.iv_to_agreement), () -> {
            toAgreement();
        });

        // The next button drives a two-step flow. The first tap checks the number, and once a code
        // has been sent the same button submits the code.
        RxViewUtil.clickEvent(next_operate, () -> {
            if (!TextUtils.isEmpty(etPhoneNum.getText().toString().trim())) {
                mSelectCountryBtn.setClickable(false);
                etPhoneNum.setEnabled(false);
            }
            // This length check uses the untrimmed text. For a number under 8 characters, only the
            // phone field is re-enabled, and the country picker stays locked from the lines above.
            if (etPhoneNum.getText().toString().length() < 8) {
                ToastUtil.showToastText("请输入正确的手机号");
                etPhoneNum.setEnabled(true);
            } else {
                UIUtils.hideKeyboard(this);
                iv_back.setVisibility(View.VISIBLE);
                iv_close.setVisibility(View.GONE);
                // 0 means the number has not yet been checked. 1 is set by getMessageCode and
                // means a code was sent and should now be validated.
                if (PHONE_CODE_BTN_TYPE == 0)
                    checkPhoneNum();
                else if (PHONE_CODE_BTN_TYPE == 1)
                    validateMessageCode();
            }
        });

        etPhoneNum.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                PhoneUtils.KKHCustomHitBuilder("register_phone_input_phone_num", 0, "首屏－手机注册", "注册_手机_输入手机号", "首屏", null);
            }
        });
    }

    /**
     * Besides finishing, clears shared static flags in Constants so a later screen does not act on
     * a pending red-packet or message redirect.
     */
    private void finishActivity() {
        finish();
        Constants.isFromClickRedPocket = false;
        Constants.isToMessage = false;
        Constants.resetGoIntent();
    }

    /**
     * The two blocks are independent, and both run if both panels are visible. The first returns
     * from the existing-user login layout to the initial step and clears both fields. The second
     * hides the code panel and resets PHONE_CODE_BTN_TYPE to 0 so the next tap re-checks the
     * number. CountDownTimer.cancel does not call onFinish, so onFinish is invoked by hand to make
     * the resend label clickable again.
     */
    private void onBackActivity() {
        if (password.getVisibility() == View.VISIBLE) {
            iv_back.setVisibility(View.GONE);
            iv_close.setVisibility(View.VISIBLE);
            password.setVisibility(View.GONE);
            btn_login.setVisibility(View.GONE);
            next_operate.setVisibility(View.VISIBLE);
            email_register_btn.setVisibility(View.VISIBLE);
            forget_password.setVisibility(View.GONE);
            etPhoneNum.setText("");
            etPassword.setText("");
            etPhoneNum.setEnabled(true);
            mSelectCountryBtn.setClickable(true);
            mTimeCountDown.onFinish();
        }
        if (msg_code_content.getVisibility() == View.VISIBLE) {
            msg_code_content.setVisibility(View.GONE);
            iv_back.setVisibility(View.GONE);
            iv_close.setVisibility(View.VISIBLE);
            mTimeCountDown.cancel();
            mTimeCountDown.onFinish();
            etPhoneNum.setEnabled(true);
            etMessageCode.setEnabled(true);
            mSelectCountryBtn.setClickable(true);
            PHONE_CODE_BTN_TYPE = 0;
        }
    }


    /**
     * Picks the analytics id and title from the platform name, keeping the code-request values for
     * any other platform. A stored valid account is removed first so a fresh authorization runs.
     * The outcome arrives in onComplete, onError or onCancel with ACTION_USER_INFOR.
     */
    private void authorize(Platform plat) {
        String id = "register_phone_get_code";
        String title = "注册_手机_获取验证码";
        if (plat.getName().equals(Wechat.NAME)) {
            id = "register_wechat";
            title = "注册_微信";
        } else if (plat.getName().equals(SinaWeibo.NAME)) {
            id = "register_weibo";
            title = "注册_微博";
        } else if (plat.getName().equals(QQ.NAME)) {
            id = "register_qq";
            title = "注册_QQ";
        }
        PhoneUtils.KKHCustomHitBuilder(id, 0, "首屏－手机注册", title, "首屏", null);
        if (plat.isValid()) {
            plat.removeAccount();
        }
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);

        //获取用户资料
        plat.showUser(null);
        // The progress popup is posted 500 ms later on the main thread. The listener callbacks and
        // onResume dismiss it.
        KKHApplicationLike.getMainThreadHandler().postDelayed(() ->
                showNetWorkPop(), 500L);
    }


    /**
     * The response is a raw string. A success result requests the SMS code. A result containing
     * "exist_user" swaps in the login layout for that number. Any other result shows the server
     * message and unlocks the number field for editing.
     */
    private void checkPhoneNum() {
        InteractionUtil.getInstance().checkRegisterPhone(etPhoneNum.getText().toString().trim(), result -> {
            if (GsonUtil.checkForSuccess(result)) {
                PhoneUtils.KKHCustomHitBuilder("register_phone_get_code", 0, "首屏－手机注册", "注册_手机_获取验证码", "首屏", null);
                getMessageCode();
            } else if (result.contains("exist_user"))//用户已存在
            {
                iv_close.setVisibility(View.GONE);
                password.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
                email_register_btn.setVisibility(View.GONE);
                btn_login.setVisibility(View.VISIBLE);
                next_operate.setVisibility(View.GONE);
                forget_password.setVisibility(View.VISIBLE);
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
                etPhoneNum.setEnabled(true);
            }
        });
    }

    /**
     * The country code used for registration defaults to "86". onActivityResult replaces it from
     * the picker, and validateMessageCode passes it to PhoneRegisterActivity.
     */
    private String zone = "86";

    /**
     * Sends the code request with type "1", the same type later passed to codeVerify. It then sets
     * the button mode to validation, shows the code panel and starts the countdown, which keeps
     * the resend label unclickable until it finishes.
     */
    private void getMessageCode() {
        if (!TextUtils.isEmpty(etPhoneNum.getText().toString().trim())) {
            mSelectCountryBtn.setClickable(false);
            etPhoneNum.setEnabled(false);
        }
        NewInteractionUtils.sendMsg(etPhoneNum.getText().toString().trim(), "1");
        PHONE_CODE_BTN_TYPE = 1;
        etPhoneNum.setEnabled(false);
        msg_code_content.setVisibility(View.VISIBLE);
        mTimeCountDown.start();
        tvTimeCountDown.setClickable(false);
    }

    /**
     * An empty code only shows a toast, with no request. On success, the registration page opens
     * with zone and number, and onBackActivity then hides the code panel and resets the mode to 0
     * before the code field is cleared. The error callback resets the mode to 0 only when it
     * receives null.
     */
    private void validateMessageCode() {
        String phoneNum = etPhoneNum.getText().toString().trim();
        String code = etMessageCode.getText().toString().trim();

        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToastText(R.string.verification_code_can_not_be_empty);
        } else {
            NewInteractionUtils.codeVerify(phoneNum, "1", code, response -> {
                PhoneRegisterActivity.newActivity(baseContext, zone, phoneNum);
                onBackActivity();
                etMessageCode.setText("");
            }, error -> {
                if (error == null) PHONE_CODE_BTN_TYPE = 0;
            });
        }
    }

    /**
     * Starts this screen with no extras, so no number is prefilled and from stays null.
     */
    public static void newActivity(Context baseContext) {
        Intent intent = new Intent(baseContext, PhoneVerificationActivity.class);
        baseContext.startActivity(intent);
    }

    /**
     * Adds the "phone" extra that initView reads to prefill the number and run the check at once.
     */
    public static void newActivity(Context baseContext, String phone) {
        Intent intent = new Intent(baseContext, PhoneVerificationActivity.class);
        intent.putExtra("phone", phone);
        baseContext.startActivity(intent);
    }

    /**
     * 回调成功后结果处理
     */
    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        // Results for other actions, or those arriving after onBackPressed cleared canLogin, are
        // ignored.
        if (canLogin && action == Platform.ACTION_USER_INFOR) {
            ToastUtil.showToastText(R.string.auth_complete);
            login(platform);
        }
    }

    /**
     * The platform user id is MD5-hashed both for the stored profile and for the server check. The
     * profile is saved to preferences before branching, in every outcome. "success" logs in, a
     * result containing "not_exist_user" opens the third-party phone screen, and anything else
     * shows the server message. The progress popup is then dismissed.
     */
    private void login(Platform platform) {
        PlatformDb db = platform.getDb();
        ThirdPartyUserInfo userInfo = new ThirdPartyUserInfo(MD5andKL.MD5(db.getUserId()), db.getUserName(), db
                .getUserIcon(), db.getPlatformNname());
        InteractionUtil.getInstance().thirdVerify(MD5andKL.MD5(db.getUserId()), db.getPlatformNname(), result -> {
            String verifyCode = GsonUtil.getString(result, "verifyCode");
            PreferenceUtils.getInstance().setThirdUserInfo(userInfo);
            if (verifyCode.equals("success")) {
                thirdLogin(db);
            } else if (result.contains("not_exist_user")) {
                PhoneVerificationForThirdPartyActivity.newActivity(baseContext);
            } else {
                String msg = GsonUtil.getMsg(result);
                ToastUtil.showToastText(msg);
            }
            dismissNetWorkPop();
        });
    }

    private void thirdLogin(PlatformDb db) {

        // Uses the same hashed user id and platform name that thirdVerify accepted.
        MyhttpUtils.getInstance().thirdLogin(MD5andKL.MD5(db.getUserId()), db.getPlatformNname(), baseContext);
    }

    /**
     * 失败回调的处理
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // The popup is dismissed for every action. Only user-info failures show a toast, with the
        // platform name compared against the literal "Wechat" to choose the not-installed message.
        dismissNetWorkPop();
        if (action == Platform.ACTION_USER_INFOR) {
            if ("Wechat".equals(platform.getName())) {
                ToastUtil.showToastText("当前设备未安装微信客户端");
            } else {
                ToastUtil.showToastText(R.string.auth_error);
            }
        }
        throwable.printStackTrace();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses a popup left from authorize when the user returns to this screen without a
        // listener callback having closed it.
        dismissNetWorkPop();

    }

    /**
     * 取消回调的处理
     */
    @Override
    public void onCancel(Platform platform, int action) {
        // Dismisses the popup for any action but shows the cancel toast only for user-info
        // requests.
        dismissNetWorkPop();
        if (action == Platform.ACTION_USER_INFOR) {
            ToastUtil.showToastText(R.string.auth_cancel);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker returns a string joined by "@@@": the part before it becomes the button
        // label, and the part after it becomes zone. A result without the delimiter would make
        // index 1 throw.
        if (requestCode == Constants.SELECT_COUNTRY && resultCode == Constants.FINISH_SELECT) {
            String result = data.getStringExtra("countryCode");
            mSelectCountryBtn.setText(result.split("@@@")[0]);
            zone = result.split("@@@")[1];
        }

    }

    public void toAgreement() {
        Intent intent = new Intent(baseContext, UseAgreementActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls on a destroyed screen. stopSDK pairs with the
        // initSDK call in initView.
        mTimeCountDown.cancel();
        ShareSDK.stopSDK(this);
    }

    /**
     * Drives the resend label. While counting, it shows the remaining seconds in one color and
     * blocks clicks. On finish, it shows the resend text in another color and allows clicks again.
     */
    class TimeCountDown extends CountDownTimer {

        public TimeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvTimeCountDown.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
            tvTimeCountDown.setTextColor(Color.parseColor("#808080"));
            tvTimeCountDown.setClickable(false);
        }

        @Override
        public void onFinish() {
            tvTimeCountDown.setText(R.string.reget_verification_code);
            tvTimeCountDown.setTextColor(Color.parseColor("#63aaff"));
            tvTimeCountDown.setClickable(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super. gotoMain finishes the screen, and clearing canLogin makes any late
        // authorization result do nothing.
        gotoMain();
        canLogin = false;
        Constants.isFromClickRedPocket = false;
        Constants.isToMessage = false;
        Constants.resetGoIntent();
        PhoneUtils.KKHCustomHitBuilder("register_phone_back", 0, "首屏－手机注册", "注册_手机_返回", "首屏", "首屏");
    }

    public void gotoMain() {
        // Returns to the home tab of MainActivity only for the "accountList" origin. Otherwise the
        // screen just finishes back to whatever started it.
        if (!TextUtils.isEmpty(from) && from.equals("accountList")) {
            Intent intent = new Intent(baseContext, MainActivity.class);
            intent.putExtra("tabTo", Constants.TAB_TO_HOME);
            startActivity(intent);
        }
        finishActivity();
    }
}
