/*
 * Binds a phone number to the current account in two stages that share one button. In stage 0 the
 * button checks that the number is not already bound, then requests an SMS code and switches the
 * screen to code entry with a one-minute resend timer. In stage 1 the same button sends the
 * number, code and dialing zone to bind, and on success logs in again with the stored credentials.
 * PHONE_CODE_BTN_TYPE tells the button which stage it is in, the back control returns to stage 0,
 * and the country picker's result sets the zone.
 */
package com.zenvoro.kkh.init.binding;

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

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.ThirdPartyUserInfo;
import com.zenvoro.kkh.init.register.AccurateCountryListActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InitUtils;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.lidroid.xutils.exception.HttpException;

public class PhoneBindingActivityByLuckMoney extends BaseActivity {

    /**
     * Set to 1 only by getMessageCode and back to 0 only by the rl_back handler; the button's
     * click handler reads it to choose between checkPhoneNum and bindingPhone.
     */
    private int PHONE_CODE_BTN_TYPE = 0;//0：点击下一步，1：确认绑定

    private EditText et_phoneNum;
    private TextView mTimerTxt, mSelectCountryBtn;
    private Button  phone_code_btn;
    private View msg_code_content;
    /**
     * Dialing code sent with the bind request. It starts as "86" and is replaced by the second
     * part of the country picker's result in onActivityResult.
     */
    private String  zone = "86";
    private TimeCountDown mTimeCountDown;
    /**
     * Account name read once at startup; userLogin uses it as the login name when a password is
     * stored.
     */
    private String emailNum;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_binding_by_luck_money);
        et_phoneNum = (EditText) findViewById(R.id.et_phone);
        mTimerTxt = (TextView) findViewById(R.id.tv_time_countdown);
        mSelectCountryBtn = (TextView) findViewById(R.id.tv_select_country);
        msg_code_content = findViewById(R.id.msg_code_content);
        phone_code_btn =(Button)findViewById(R.id.phone_code_btn);
        InitUtils utils=new InitUtils(this);
        utils.initSMSSKD();
        emailNum = PreferenceUtils.getInstance().getUserName();
        // One timer is built here and reused. Each start() in getMessageCode restarts the full
        // minute, ticking once per second.
        mTimeCountDown = new TimeCountDown(60000, 1000);
    }

    @Override
    protected void setViewEvent() {
        // Leaving this way clears the red-pocket flag, as onBackPressed also does.
        RxViewUtil.clickEvent(findViewById(R.id.rl_close), () ->{
                UIUtils.hideKeyboard(baseContext);
                finish();

            Constants.isFromClickRedPocket=false;
        });
        // Returns to stage 0. It stops the timer, unlocks and empties the number field, re-enables
        // the country picker, hides the code area and swaps the back and close controls, so the
        // screen looks as it did before a code was sent.
        RxViewUtil.clickEvent(findViewById(R.id.rl_back), () ->{
            PHONE_CODE_BTN_TYPE = 0;
            mTimeCountDown.cancel();
            et_phoneNum.setEnabled(true);// 放开手机号的编辑
            et_phoneNum.setText("");
            mSelectCountryBtn.setClickable(true);
            msg_code_content.setVisibility(View.GONE);
            findViewById(R.id.rl_back).setVisibility(View.GONE);
            findViewById(R.id.rl_close).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_text).setVisibility(View.VISIBLE);
            findViewById(R.id.iv1).setVisibility(View.GONE);
            phone_code_btn.setText("下一步");
        });
        RxViewUtil.clickEvent(phone_code_btn, () -> {
            // Input under 8 characters is rejected before either stage runs. The length counts the
            // raw text, so spaces count.
            if (et_phoneNum.getText().toString().length()<8){
                ToastUtil.showToastText("请输入正确的手机号");
                et_phoneNum.setEnabled(true);//放开手机号的编辑
            }else {
                if(PHONE_CODE_BTN_TYPE == 0){// 发送信息
                    checkPhoneNum();
                } else if(PHONE_CODE_BTN_TYPE == 1){//确认绑定
                    bindingPhone();
                }
            }
        });
        // The resend link asks for a new code directly, without the binding check. It is clickable
        // only after the timer finishes.
        RxViewUtil.clickEvent(mTimerTxt, () ->{

            PhoneUtils.KKHCustomHitBuilder("register_phone_get_code", 0, "首屏－手机注册", "注册_手机_获取验证码", "首屏", null);
            getMessageCode();
        });
        RxViewUtil.clickEvent(findViewById(R.id.tv_select_country), () ->{
            AccurateCountryListActivity.newActivity(baseContext, mSelectCountryBtn.getText().toString().trim());
        });

    }

    /**
     * 检查是否已被绑定
     */
    private void checkPhoneNum() {
        // The blank check trims the text, but the binding check sends the untrimmed text.
        if (et_phoneNum.getText().toString().trim().equals("")) {
            ToastUtil.showToastText(R.string.phone_num_can_not_be_empty);
            return;
        }
        // Only a success reply leads on to sending the code. Otherwise the server's message is
        // shown and the stage stays at 0.
        InteractionUtil.getInstance().checkBinding(et_phoneNum.getText().toString(), result -> {
            if (GsonUtil.checkForSuccess(result)){
                getMessageCode();
            }else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
        });

    }

    /**
     * 请求发验证码
     */
    private void getMessageCode() {
        String phoneNum = ((EditText) findViewById(R.id.et_phone)).getText().toString().trim();
        if (phoneNum.equals("")) {
            ToastUtil.showToastText(R.string.phone_num_can_not_be_empty);
            return;
        }
        // The screen switches to stage 1 right after this call, whatever the outcome of the send
        // request.
        NewInteractionUtils.sendMsg(phoneNum,"3");
        PHONE_CODE_BTN_TYPE = 1;
        et_phoneNum.setEnabled(false);// 禁止手机号的编辑
        mSelectCountryBtn.setClickable(false);
        mSelectCountryBtn.setClickable(false);
        msg_code_content.setVisibility(View.VISIBLE);
        phone_code_btn.setText("确认绑定");
        findViewById(R.id.rl_close).setVisibility(View.GONE);
        findViewById(R.id.rl_back).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_text).setVisibility(View.GONE);
        findViewById(R.id.iv1).setVisibility(View.VISIBLE);

        // Starting the timer locks the resend link until onFinish makes it clickable again.
        mTimeCountDown.start();
        mTimerTxt.setClickable(false);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden and the flag cleared after the default back handling has run.
        super.onBackPressed();
        UIUtils.hideKeyboard(baseContext);

        Constants.isFromClickRedPocket=false;
    }
    public static void newActivity(Context baseActivity) {
        Intent intent = new Intent(baseActivity, PhoneBindingActivityByLuckMoney.class);
        ActivityUtil.startActivity(baseActivity, intent);
    }

    /**
     * 得到验证码后直接跳转该页面，进行绑定确认操作
     */
    private void bindingPhone(){
        final String phoneNum = ((EditText) findViewById(R.id.et_phone)).getText().toString().trim();
        // The number comes from the locked field; only the code is checked for emptiness here.
        final String code = ((EditText) findViewById(R.id.et_message_code)).getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToastText(R.string.verification_code_can_not_be_empty);
        } else {
            InteractionUtil.getInstance().bindingPhone(phoneNum, code, zone, result -> {
                // Success here is an exact match of the reply's code with "success". The login
                // call runs before the toast is shown.
                if ("success".equals(GsonUtil.getCode(result))) {
                    userLogin();
                    ToastUtil.showToastText("绑定成功");

                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            }, (HttpException error, String msg) -> {

            });
        }

    }

    /**
     * 用户登录接口
     */
    private void userLogin() {
        // Picks the login path. With a stored password, an account login runs with emailNum.
        // Otherwise, a stored third-party user id triggers a third-party login. If both are empty,
        // no login happens.
        String password = PreferenceUtils.getInstance().getPassword();//密码不为空为登录，密码为空为第三方登录

        ThirdPartyUserInfo userInfo = PreferenceUtils.getInstance().readThirdUserInfo();
        String userId = userInfo.userId;
        if (!TextUtils.isEmpty(password)) {
            MyhttpUtils.getInstance().loginActivity(emailNum, password, baseContext, null);
        } else if (!TextUtils.isEmpty(userId)) {
            MyhttpUtils.getInstance().thirdLogin(userId, userInfo.userPlatform, baseContext);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker returns "name@@@code". For example, "Name@@@44" sets the button text to
        // "Name" and zone to "44".
        if (requestCode == Constants.SELECT_COUNTRY && resultCode == Constants.FINISH_SELECT) {
            String result = data.getStringExtra("countryCode");
            mSelectCountryBtn.setText(result.split("@@@")[0]);
            zone = result.split("@@@")[1];
        }
    }
    @Override
    protected void onDestroy() {
        // Cancelled here so no tick can touch the views after the activity is gone.
        mTimeCountDown.cancel();
        super.onDestroy();
    }
    /**
     * An inner class, so its callbacks can reach the activity's views.
     */
    class TimeCountDown extends CountDownTimer {     //自定义类实现倒计时并操作UI
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *   to {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public TimeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left. For example, 30500 ms gives 30500 / 1000 = 30, followed by
            // the seconds string.
            mTimerTxt.setText(String.valueOf(millisUntilFinished / 1000) + getResources().getString(R.string.second));
            mTimerTxt.setTextColor(Color.parseColor("#808080"));
            mTimerTxt.setClickable(false);
        }

        @Override
        public void onFinish() {
            // When the time is up, the link offers a new code in the active colour and becomes
            // clickable again.
            mTimerTxt.setText(R.string.reget_verification_code);
            mTimerTxt.setTextColor(Color.parseColor("#63aaff"));
            mTimerTxt.setClickable(true);
            // The number field stays disabled; only rl_back unlocks it.
            findViewById(R.id.et_phone).setEnabled(false);
        }
    }
}
