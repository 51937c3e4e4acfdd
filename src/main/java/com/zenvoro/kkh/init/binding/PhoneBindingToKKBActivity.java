/*
 * Binds a phone number to an account signed in by email or a third-party platform, then logs in
 * again and opens the event web page. One button serves two steps, chosen by PHONE_CODE_BTN_TYPE:
 * at 0 it checks the number and requests an SMS code, and at 1 it submits the code with the chosen
 * country zone. A successful bind calls userLogin, which saves the user data and the HTTP client's
 * cookies before leaving. A 60-second TimeCountDown locks the resend link between requests, and
 * onActivityResult updates the zone from the country list.
 */
package com.zenvoro.kkh.init.binding;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.ThirdPartyUserInfo;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.init.register.AccurateCountryListActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MyCookieStore;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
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
 * 绑定手机页面
 */
public class PhoneBindingToKKBActivity extends BaseActivity {


    /**
     * Filled by ViewUtils.inject in initView, like mTimerTxt; it stays null until then.
     */
    @ViewInject(R.id.tv_select_country)
    private TextView mSelectCountryBtn;

    private EditText phoneNum; //手机号

    /**
     * Country zone sent to bindingPhone; it is replaced by the code returned from the country list
     * in onActivityResult.
     */
    private String zone = "86";
    /**
     * 0 means the main button requests a code, and 1 means it confirms the binding; getMessageCode
     * switches it from 0 to 1 and nothing sets it back.
     */
    private int PHONE_CODE_BTN_TYPE = 0;
    /**
     * 倒计时
     */
    @ViewInject(R.id.tv_time_countdown)
    private TextView mTimerTxt;
    /**
     * Started by getMessageCode and cancelled in onDestroy.
     */
    private TimeCountDown mTimeCountDown;
    /**
     * Account name from the "emailNum" extra set by newActivity, used as the user name for
     * password login and saved after login.
     */
    private String emailNum;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_binding);
        phoneNum = (EditText) findViewById(R.id.et_phone);
        emailNum = getIntent().getStringExtra("emailNum");
        ViewUtils.inject(this);
        // 60000 ms total with a 1000 ms interval gives about 60 ticks of one second each.
        mTimeCountDown = new TimeCountDown(60000,1000);
    }

    /**
     * 设置页面监听事件
     */
    @Override
    protected void setViewEvent() {


        // Once the field holds a number, it and the country selector are locked, so the number
        // that receives the code is the one bound.
        if (!TextUtils.isEmpty(phoneNum.getText().toString().trim())) {
            mSelectCountryBtn.setClickable(false);
            phoneNum.setEnabled(false);
        }
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setLeftClickListener(new HeadView.LeftClickListener() {
            @Override
            public void leftClick() {
                finish();
            }
        });

        //发送验证码
        RxViewUtil.clickEvent(findViewById(R.id.phone_code_btn), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                // Numbers shorter than 8 characters are rejected in both button modes, and the
                // field is unlocked so it can be corrected.
                if (phoneNum.getText().toString().length() < 8) {
                    ToastUtil.showToastText("请输入正确的手机号");
                    phoneNum.setEnabled(true);
                    return;
                }
                if (PHONE_CODE_BTN_TYPE == 0) {

                    checkPhoneNum();

                } else if (PHONE_CODE_BTN_TYPE == 1) {
                    bindingPhone();
                }
            }
        });

        RxViewUtil.clickEvent(findViewById(R.id.tv_select_country), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                // Passes the country text now shown; the chosen value comes back through
                // onActivityResult.
                AccurateCountryListActivity.newActivity(baseContext, mSelectCountryBtn.getText().toString().trim());
            }
        });
        RxViewUtil.clickEvent(mTimerTxt, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {

                // Resending goes straight to getMessageCode and skips the checkBinding step that
                // the first request goes through.
                PhoneUtils.KKHCustomHitBuilder("register_phone_get_code", 0L, "首屏－手机注册", "注册_手机_获取验证码", "首屏", null);
                getMessageCode();
            }
        });
    }

    /**
     * Asks the server whether the number can be bound, and requests a code only when
     * GsonUtil.checkForSuccess accepts the reply; otherwise it shows the server message and
     * unlocks the field.
     */
    private void checkPhoneNum() {
        if (TextUtils.isEmpty(phoneNum.getText().toString())) {
            ToastUtil.showToastText(R.string.phone_num_can_not_be_empty);
        } else {
            InteractionUtil.getInstance().checkBinding(phoneNum.getText().toString(), new InteractionUtil.InteractionSuccessListener() {
                @Override
                public void onSuccess(String result) {
                    if (GsonUtil.checkForSuccess(result)) {
                        getMessageCode();
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                        phoneNum.setEnabled(true);
                    }
                }
            });
        }
    }


    /**
     * Sends the SMS request, reveals the code input and its companion view, relabels the main
     * button and starts the countdown; these steps happen only for a non-empty trimmed number.
     */
    private void getMessageCode() {
        if (!TextUtils.isEmpty(phoneNum.getText().toString().trim())) {
            mSelectCountryBtn.setClickable(false);
            phoneNum.setEnabled(false);
        }

        String phone = phoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToastText(R.string.phone_num_can_not_be_empty);
        } else {


            // 调用获取验证码接口
            NewInteractionUtils.sendMsg(phone, "3");
            // From here on the main button submits the binding instead of requesting a code.
            PHONE_CODE_BTN_TYPE = 1;
            findViewById(R.id.msg_code_content).setVisibility(View.VISIBLE);
            ((Button) findViewById(R.id.phone_code_btn)).setText("确认绑定");
            findViewById(R.id.im).setVisibility(View.VISIBLE);
            mTimeCountDown.start();
            // Disabled at once, so it can't be tapped before the first tick also disables it;
            // onFinish enables it again.
            mTimerTxt.setClickable(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UIUtils.hideKeyboard(baseContext);
    }

    public static void newActivity(Activity activity,String  userName) {
        Intent intent = new Intent(activity, PhoneBindingToKKBActivity.class);
        intent.putExtra("emailNum",userName);
        ActivityUtil.startActivity(activity, intent);
    }


    /**
     * 调用绑定接口 绑定手机号 如果绑定不成功不能进入主页面
     */
    private void bindingPhone() {
        // This local reads the field again and hides the phoneNum member inside this method.
        String phoneNum = ((EditText) findViewById(R.id.et_phone)).getText().toString().trim();
        String code = ((EditText) findViewById(R.id.et_message_code)).getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToastText("请输入验证码");
            return;
        }
        InteractionUtil.getInstance().bindingPhone(phoneNum, code, zone, new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String result) {

                String code = GsonUtil.getCode(result);

                // Only the exact code "success" counts; any other code shows the server message
                // and keeps the page open.
                if ("success".equals(code)) {//绑定成功页面跳转到主页面
                        userLogin();//调登录接口
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }

            }
        },new InteractionUtil.InteractionFailureListener() {
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * Logs in again after binding: password login with emailNum when a password is stored,
     * otherwise third-party login with the stored userId and platform; when both are empty,
     * nothing is sent and the page stays open.
     */
    private void userLogin(){
        final String password = PreferenceUtils.getInstance().getPassword();
        ThirdPartyUserInfo userInfo = PreferenceUtils.getInstance().readThirdUserInfo();
        String userId = userInfo.userId;

        if (!TextUtils.isEmpty(password)){
            InteractionUtil.getInstance().login(emailNum, password, null, MyhttpUtils.getInstance(), new InteractionUtil.InteractionSuccessListener() {
                @Override
                public void onSuccess(String result) {

                    NewUserBean mLoginBean = GsonUtil.jsonToBean(result, NewUserBean.class);
                    // On success the user info is saved and the HTTP client's cookies are stored
                    // under NEW_KKH_LOGIN before the event page opens.
                    if (mLoginBean.getCode().equals("success")) {
                        saveNewUserMessage(mLoginBean, emailNum, password);
                        DefaultHttpClient dh = (DefaultHttpClient) MyhttpUtils.getInstance().getHttpClient();
                        MyCookieStore.getInstance(null).setCookie(Constants.NEW_KKH_LOGIN, dh.getCookieStore());
                        EventWebViewActivity.newActivity(baseContext);
                        finish();
                    } else {

                        ToastUtil.showToastText(mLoginBean.getMsg());
                    }

                }
            },new InteractionUtil.InteractionFailureListener() {
                @Override
                public void onFailure(HttpException error, String msg) {

                }
            });
        }else if (!TextUtils.isEmpty(userId)){
            InteractionUtil.getInstance().thirdLogin(userId, userInfo.userPlatform, MyhttpUtils.getInstance(), new InteractionUtil.InteractionSuccessListener() {
                @Override
                public void onSuccess(String result) {
                    NewUserBean mLoginBean = GsonUtil.jsonToBean(result, NewUserBean.class);
                    if (mLoginBean.getCode().equals("success")) {
                        // Saves the same fields as the password path, so the stored password is
                        // written back unchanged, empty in this branch.
                        saveNewUserMessage(mLoginBean, emailNum, password);
                        DefaultHttpClient dh = (DefaultHttpClient) MyhttpUtils.getInstance().getHttpClient();
                        // The third-party session's cookies go under THIRD_LOGIN, not
                        // NEW_KKH_LOGIN.
                        MyCookieStore.getInstance(null).setCookie(Constants.THIRD_LOGIN, dh.getCookieStore());
                        finish();
                        EventWebViewActivity.newActivity(baseContext);
                    } else {
                        ToastUtil.showToastText(mLoginBean.getMsg());
                    }
                }
            });
        }
    }


    /**
     * 保存用户信息到本地
     */
    private void saveNewUserMessage(NewUserBean mLoginBean, String userName, String password) {
        //保存用户信息
        PreferenceUtils.getInstance().setNewUserInfo(mLoginBean);
        // Stores the name passed in, which callers set to emailNum.
        PreferenceUtils.getInstance().setUserName(userName);
        PreferenceUtils.getInstance().setPassword(password);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result holds the display name and the zone joined by "@@@"; for "X@@@44" the button
        // shows "X" and zone becomes "44".
        if (requestCode == Constants.SELECT_COUNTRY && resultCode == Constants.FINISH_SELECT) {
            String result = data.getStringExtra("countryCode");
            mSelectCountryBtn.setText(result.split("@@@")[0]);
            zone = result.split("@@@")[1];
        }
    }


    @Override
    protected void onDestroy() {
        // Stops the timer so no tick or finish callback touches the views after the activity is
        // destroyed.
        mTimeCountDown.cancel();
        super.onDestroy();
    }

    /**
     * 倒计時
     */
    class TimeCountDown extends CountDownTimer {
        /**
         * Callbacks update mTimerTxt on the outer activity, so this class works only as an inner
         * class.
         */
        public TimeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are shown with integer division, e.g. 59400 ms becomes 59 plus the
            // "second" text.
            mTimerTxt.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
            mTimerTxt.setTextColor(Color.parseColor("#808080"));
            mTimerTxt.setClickable(false);
        }

        @Override
        public void onFinish() {
            // At the end the link turns blue and clickable, and a tap requests a new code.
            mTimerTxt.setText(R.string.reget_verification_code);
            mTimerTxt.setTextColor(Color.parseColor("#63aaff"));
            mTimerTxt.setClickable(true);
        }
    }
}
