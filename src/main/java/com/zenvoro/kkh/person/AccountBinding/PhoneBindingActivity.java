/*
 * Drives a two-step phone binding screen: the same button first checks the entered number with the
 * server and requests an SMS code, then submits the number with that code. After a successful
 * bind, the user is logged in again and sent back to the account list. PHONE_CODE_BTN_TYPE is the
 * shared state that switches the button between the two steps, and getMessageCode is where it
 * moves from 0 to 1. A 60-second countdown controls when the resend text can be tapped. The
 * dialing code in zone is sent with both the SMS request and the bind call.
 */
package com.zenvoro.kkh.person.AccountBinding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.ThirdPartyUserInfo;
import com.zenvoro.kkh.init.register.AccurateCountryListActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MyCookieStore;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.HeadView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 手机绑定页面
 */
public class PhoneBindingActivity extends BaseActivity {

    private EditText phoneNum;
    /**
     * Defaults to "86" until onActivityResult replaces it with the code picked in the country
     * list; it is passed to SMSSDK and to the bind request.
     */
    private String zone = "86";
    /**
     * Filled from the "emailNum" extra set by newActivity, and reused as the user name for the
     * post-bind login and the saved preferences.
     */
    private String emailNum;
    // 按钮状态 0:发送短信 1:提交
    private int PHONE_CODE_BTN_TYPE = 0;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_binding);
        phoneNum = (EditText) findViewById(R.id.et_phone);
        emailNum = getIntent().getStringExtra("emailNum");
        // Fills the @ViewInject fields mSelectCountryBtn and mTimerTxt from the layout, so it must
        // run after setContentView and before any click handler touches them.
        ViewUtils.inject(this);
        // 60000 ms in total with 1000 ms ticks, so the resend text counts down in whole seconds
        // until onFinish makes it clickable again.
        mTimeCountDown = new TimeCountDown(60000, 1000);
    }

    @Override
    protected void setViewEvent() {
        ((HeadView) findViewById(R.id.head_view)).setLeftClickListener(() -> {
            // Back in the header reopens the account list and then closes this screen, instead of
            // only finishing it.
            AccountListActivity.newActivity(baseContext);
            ActivityUtil.finishActivity(baseContext);
        });
        // What the button does depends on PHONE_CODE_BTN_TYPE, after a length check on the raw
        // text. For example, "1380013" (7 characters) only shows a toast, with no network call.
        // With 8 or more characters, state 0 checks the number and requests a code, and state 1
        // submits the bind.
        RxViewUtil.clickEvent(findViewById(R.id.phone_code_btn), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                // 输入的是手机号
                if (phoneNum.getText().toString().length() < 8) {
                    // 手机号位数校验
                    ToastUtil.showToastText("请输入正确的手机号");
                }else if (PHONE_CODE_BTN_TYPE == 0){
                    // 获取验证码
                    checkPhoneNum();
                }else if (PHONE_CODE_BTN_TYPE == 1){
                    // 绑定手机号
                    bindingPhone();
                }
            }
        });
        // Resend skips the server-side binding check and goes straight to a new SMS request; the
        // timer keeps this view unclickable until the countdown ends.
        RxViewUtil.clickEvent(findViewById(R.id.tv_time_countdown), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                // 重新获取验证码
                getMessageCode();
            }
        });
        RxViewUtil.clickEvent(findViewById(R.id.tv_select_country), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                // The current label is passed to the country list, and the choice comes back
                // through onActivityResult.
                AccurateCountryListActivity.newActivity(baseContext, mSelectCountryBtn.getText().toString().trim());
            }
        });
    }

    /**
     * 检查手机号是否绑定
     */
    private void checkPhoneNum() {
        if (phoneNum.equals("")) {
            ToastUtil.showToastText(R.string.phone_num_can_not_be_empty);
        } else {
            // 手机号校验
            InteractionUtil.getInstance().checkBinding(phoneNum.getText().toString(), (String  s) -> {
                // Only a successful check reply leads to an SMS request; otherwise the server
                // message is shown and the button stays in state 0.
                if (GsonUtil.checkForSuccess(s)) {
                    // 获取验证码
                    getMessageCode();
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(s));
                }
            });
        }
    }

    /**
     * 获取短信验证码
     */
    private void getMessageCode() {
        // Reads the trimmed text of the field, so input made only of spaces counts as empty and no
        // code is requested.
        String phoneNum = ((EditText) findViewById(R.id.et_phone)).getText().toString().trim();
        if (phoneNum.equals("")) {
            ToastUtil.showToastText(R.string.phone_num_can_not_be_empty);
        } else {
            // 获取验证码
            SMSSDK.getVerificationCode(zone, phoneNum);
            // 状态修改为提交验证码
            PHONE_CODE_BTN_TYPE = 1;
            // 禁掉手机号输入框
            findViewById(R.id.et_phone).setEnabled(false);
            // 显示验证码输入框
            findViewById(R.id.msg_code_content).setVisibility(View.VISIBLE);
            // 修改确认按钮文案
            ((Button) findViewById(R.id.phone_code_btn)).setText("确认绑定");
            // 开始倒计时
            mTimeCountDown.start();
            // Clickable is cleared here as well as on each tick, so resend is blocked from the
            // moment the request is sent.
            mTimerTxt.setClickable(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UIUtils.hideKeyboard(baseContext);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from updating views after the activity is
        // destroyed.
        mTimeCountDown.cancel();
        super.onDestroy();
    }

    /**
     * Passes the user name as the "emailNum" extra, then finishes the calling activity so it does
     * not stay on the back stack.
     */
    public static void newActivity(BaseActivity baseContext, String userName) {
        Intent it = new Intent(baseContext, PhoneBindingActivity.class);
        it.putExtra("emailNum", userName);
        ActivityUtil.startActivity(baseContext, it);
        ActivityUtil.finishActivity(baseContext);
    }

    @ViewInject(R.id.tv_select_country)
    private TextView mSelectCountryBtn;
    @ViewInject(R.id.tv_time_countdown)
    private TextView mTimerTxt;
    private TimeCountDown mTimeCountDown;

    class TimeCountDown extends CountDownTimer {
        public TimeCountDown(long millisInFuture, long countaDownInterval) {
            super(millisInFuture, countaDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: with 45300 ms left, the view shows 45 followed
            // by the R.string.second text.
            mTimerTxt.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
            mTimerTxt.setTextColor(Color.parseColor("#808080"));
            mTimerTxt.setClickable(false);
        }
        @Override
        public void onFinish() {
            // At the end of the countdown the text switches to the resend prompt and the view
            // becomes clickable, so the tv_time_countdown handler can request a new code.
            mTimerTxt.setText(R.string.reget_verification_code);
            mTimerTxt.setTextColor(Color.parseColor("#63aaff"));
            mTimerTxt.setClickable(true);
            findViewById(R.id.et_phone).setEnabled(false);
        }
    }

    /**
     * 绑定手机号
     */
    private void bindingPhone(){
        // 手机号
        String phone = ((EditText) findViewById(R.id.et_phone)).getText().toString().trim();
        // 验证码
        String verification_code = ((EditText) findViewById(R.id.et_message_code)).getText().toString().trim();
        // 提交绑定
        InteractionUtil.getInstance().bindingPhone(phone, verification_code, zone, (String s) -> {
            // A bind counts as successful only when the reply's code equals "success"; only then
            // does the automatic login run, and any other reply shows the server message.
            if ("success".equals(GsonUtil.getCode(s))){
                userLogin();
            } else  {
                ToastUtil.showToastText(GsonUtil.getMsg(s));
            }
        }, (HttpException e, String s) -> {

        });
    }

    /**
     * 绑定成功后自动登录
     */
    private void userLogin() {
        // Password login takes priority: a non-empty stored password logs in with emailNum.
        // Otherwise a non-empty third-party userId logs in through its stored platform. If both
        // are empty, nothing happens and the screen stays open.
        String password = PreferenceUtils.getInstance(baseContext).getPassword();
        ThirdPartyUserInfo userInfo = PreferenceUtils.getInstance(baseContext).readThirdUserInfo();
        String userId = userInfo.userId;
        if (!TextUtils.isEmpty(password)) {//常规登录
            InteractionUtil.getInstance().login(emailNum, password, MyhttpUtils.getInstance(), (String s) -> {
                NewUserBean mLoginBean = GsonUtil.jsonToBean(s, NewUserBean.class);
                if (mLoginBean.code.equals("success")) {
                    // 保存用户信息
                    saveNewUserMessage(mLoginBean, emailNum, password, baseContext);
                    // 保存用户Cookie
                    DefaultHttpClient dh = (DefaultHttpClient) MyhttpUtils.getInstance().getHttpClient();
                    // Keeps the cookies from this login's HTTP client in the shared MyCookieStore
                    // instance.
                    MyCookieStore.getInstance().cookieStore = dh.getCookieStore();
                    // 跳转账号列表
                    AccountListActivity.newActivity(baseContext);
                    //结束绑定界面
                    ActivityUtil.finishActivity(baseContext);
                } else {
                    ToastUtil.showToastText(mLoginBean.msg);
                }
            }, new InteractionUtil.InteractionFailureListener() {
                @Override
                public void onFailure(HttpException error, String msg) {

                }
            });
        } else if (!TextUtils.isEmpty(userId)) {//第三方登录
            InteractionUtil.getInstance().thirdLogin(userId, userInfo.userPlatform, MyhttpUtils.getInstance(), (String s) -> {
                NewUserBean mLoginBean = GsonUtil.jsonToBean(s, NewUserBean.class);
                // The third-party branch saves the same fields as password login, including
                // emailNum and the password, which is empty on this path.
                if (mLoginBean.code.equals("success")) {
                    // 保存用户信息
                    saveNewUserMessage(mLoginBean, emailNum, password, baseContext);
                    // 保存用户Cookie
                    DefaultHttpClient dh = (DefaultHttpClient) MyhttpUtils.getInstance().getHttpClient();
                    MyCookieStore.getInstance().cookieStore = dh.getCookieStore();
                    // 跳转账号列表
                    AccountListActivity.newActivity(baseContext);
                    //结束绑定界面
                    ActivityUtil.finishActivity(baseContext);
                } else {
                    ToastUtil.showToastText(mLoginBean.msg);
                }
            });
        }
    }
    /**
     * Stores the login reply, user name and password through PreferenceUtils, the same store
     * userLogin reads the password and third-party info from.
     */
    private void saveNewUserMessage(NewUserBean mLoginBean, String userName, String password, Context context) {
        PreferenceUtils.getInstance(context).setNewUserInfo(mLoginBean);
        PreferenceUtils.getInstance(context).setUserName(userName);
        PreferenceUtils.getInstance(context).setPassword(password);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result for SELECT_COUNTRY that ends with FINISH_SELECT is handled; any other
        // result leaves the label and zone unchanged.
        if (requestCode == Constants.SELECT_COUNTRY && resultCode == Constants.FINISH_SELECT) {
            String result = data.getStringExtra("countryCode");
            // The countryCode extra holds a label and a dialing code joined by "@@@". For example,
            // "Label@@@44" shows "Label" and sets zone to "44".
            mSelectCountryBtn.setText(result.split("@@@")[0]);
            zone = result.split("@@@")[1];
        }
    }
}
