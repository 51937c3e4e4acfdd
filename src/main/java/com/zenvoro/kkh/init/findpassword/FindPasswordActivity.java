/*
 * Walks a user through recovering a password with either a phone number or an email address,
 * switching on whether the account text contains "@". The get-code button runs
 * checkFindPswAccount, which asks the server to accept the account, stores the returned zone, and
 * then calls getEmailCode or getSmsCode. Each of those switches the screen into a code-entry state
 * and starts the shared 60-second TimeCountDown. The next button applies the same "@" test to
 * choose checkEmailCode or checkPhoneCode, and a passing check opens NewResetPasswordActivity with
 * the account and code. The back arrow undoes the code-entry state before it closes the screen.
 */
package com.zenvoro.kkh.init.findpassword;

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

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.init.resetpwd.NewResetPasswordActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.CloseKeyBoard;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InitUtils;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zhy.http.okhttp.bean.BaseBean;

public class FindPasswordActivity extends BaseActivity {
    private EditText mAccountEdit;//账号
    private TimeCountDown mTimeCountDown;
    private EditText mVerificationCodeEdit;//验证码
    private TextView mTimerTxt;//倒计时
    private String zone = "";//获取国家编号
    private Button next_operate,get_verification_code;
    private ImageView im1;
    private TextView desc;
    private RelativeLayout verification_code_content;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_password);
        InitUtils utils = new InitUtils(this);
        utils.initSMSSKD();
        mAccountEdit = (EditText) findViewById(R.id.ed_account);
        mVerificationCodeEdit = (EditText) findViewById(R.id.verification_code_edit);
        mTimerTxt = (TextView) findViewById(R.id.tv_time_countdown);
        get_verification_code = (Button) findViewById(R.id.find_psw_btn);
        verification_code_content = (RelativeLayout) findViewById(R.id.verification_code_content);
        next_operate = (Button) findViewById(R.id.next_operate);
        im1 = (ImageView) findViewById(R.id.im1);
        desc = (TextView) findViewById(R.id.desc);
        // One timer is created here and reused: 60 000 ms in total with a tick every 1 000 ms. It
        // is started by the two get-code paths and cancelled by the back arrow and onDestroy.
        mTimeCountDown = new TimeCountDown(60 * 1000, 1000);
        CloseKeyBoard.setupUI(baseContext.findViewById(R.id.root_layout), baseContext);
    }

    @Override
    protected void setViewEvent() {
        //返回箭头
        RxViewUtil.clickEvent(findViewById(R.id.ib_back), ()-> {
            onBackActivity();
        });
        //获取验证码
        RxViewUtil.clickEvent(get_verification_code,()->{//验证输入类型
            checkFindPswAccount();
        });
        RxViewUtil.clickEvent(next_operate,()->{//输入验证码的下一步
            // Uses the same "@" rule as checkFindPswAccount, so the verification path matches the
            // way the code was requested.
            if (mAccountEdit.getText().toString().contains("@")) {//邮箱验证
                checkEmailCode();
            } else {//手机验证
                checkPhoneCode();
            }
        });

        // Re-requests a code. The label is made unclickable at once so repeated taps cannot queue
        // several requests; the failure branch of checkFindPswAccount makes it clickable again.
        RxViewUtil.clickEvent(mTimerTxt,()->{//重新获取验证码
            checkFindPswAccount();
            mTimerTxt.setClickable(false);
        });
    }
    /**
     * When the code-entry area is showing, this puts the screen back into account-entry state
     * instead of leaving. The timer is cancelled first because its onFinish would otherwise
     * disable the account field again after the reset had enabled it.
     */
    private void onBackActivity(){
        if (verification_code_content.getVisibility() == View.VISIBLE) {
            mTimeCountDown.cancel();
            verification_code_content.setVisibility(View.GONE);
            im1.setVisibility(View.GONE);
            mAccountEdit.setEnabled(true);
            mAccountEdit.setText("");
            next_operate.setVisibility(View.GONE);
            get_verification_code.setVisibility(View.VISIBLE);
            mVerificationCodeEdit.setText("");
            desc.setVisibility(View.VISIBLE);
        } else {
            ActivityUtil.finishActivity(baseContext);
        }
    }
    /**
     * 根据输入内容验证是邮箱还是手机
     */
    private void checkFindPswAccount() {
        final String account = mAccountEdit.getText().toString().trim();
        // An empty trimmed account is rejected locally, so no request is sent for blank or
        // whitespace-only input.
        if (account.equals("")) {
            ToastUtil.showToastText(R.string.account_can_not_be_null);
        } else {
            InteractionUtil.getInstance().checkFindPswAccount(account, result -> {
                if (GsonUtil.checkForSuccess(result)) {
                    // The zone is saved before branching so that getSmsCode can see what the
                    // server returned.
                    zone = GsonUtil.getString(result,"zone");
                    if (account.contains("@")) {
                        //邮箱验证码
                        getEmailCode();
                    } else {
                        //手机验证码
                        getSmsCode();
                    }
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                    mTimerTxt.setClickable(true);
                }
            });
        }
    }

    private void getSmsCode(){
        // Falls back to "86" when the account check returned no zone or an empty one.
        if (TextUtils.isEmpty(zone)) {
            zone="86";
        };
        String phoneNum = mAccountEdit.getText().toString().trim();
        if (phoneNum.equals("")) {
            ToastUtil.showToastText(R.string.account_can_not_be_null);
        } else {
            // Once the send is issued, the screen moves into code-entry state. The account field
            // is locked so the code that was sent stays tied to the account being verified.
            NewInteractionUtils.sendMsg(phoneNum,"2");
            next_operate.setVisibility(View.VISIBLE);
            get_verification_code.setVisibility(View.GONE);
            desc.setVisibility(View.GONE);
            mAccountEdit.setEnabled(false);
            verification_code_content.setVisibility(View.VISIBLE);
            mTimeCountDown.start();
            mTimerTxt.setClickable(false);
            mTimerTxt.setVisibility(View.VISIBLE);
            im1.setVisibility(View.VISIBLE);        }
    }

    /**
     * 请求发送邮箱验证码
     */
    private void getEmailCode() {
        String email = mAccountEdit.getText().toString().trim();
        if (email.equals("")) {
            ToastUtil.showToastText(R.string.account_can_not_be_null);
        } else {
            InteractionUtil.getInstance().sendEmailCode(email, result -> {
                //网络请求成功
                if (result.contains("success")) {
                    ToastUtil.showToastText(R.string.code_already_send_to_email);
                } else {
                    //邮箱验证码获取错误
                    ToastUtil.showToastText(R.string.get_verification_code_error);
                }
                //无论哪种情况，都进入此界面
                desc.setVisibility(View.GONE);
                mAccountEdit.setEnabled(false);
                get_verification_code.setVisibility(View.GONE);
                verification_code_content.setVisibility(View.VISIBLE);
                next_operate.setVisibility(View.VISIBLE);
                // The timer label is hidden on the email path, so the countdown still runs but its
                // text and re-request tap are not visible here.
                mTimerTxt.setVisibility(View.GONE);
                mTimeCountDown.start();
                im1.setVisibility(View.VISIBLE);
                mTimerTxt.setClickable(false);
            });

        }
    }

    /**
     * 验证手机验证码是否正确
     */
    private void checkPhoneCode() {
        String phoneNum =  mAccountEdit.getText().toString().trim();
        final String code = mVerificationCodeEdit.getText().toString().trim();
        if (phoneNum.equals("")) {
            ToastUtil.showToastText("请输入注册时使用的手机号或邮箱");
        } else if (code.equals("")) {
            ToastUtil.showToastText("请输入验证码");
        } else {
            // The popup background and image are set here, and the network popup is shown before
            // the request. Both callbacks dismiss it.
            setPopBackgroundColor(0x77ffffff);
            setWhiteNetWorkImg();
            showNetWorkPop();
            RequestParams params = new RequestParams();
            params.addBodyParameter("zone",zone);
            params.addBodyParameter("phone", phoneNum);
            params.addBodyParameter("code", code);
            // Passes the same "2" value that getSmsCode gave to sendMsg. On success it opens the
            // reset page. The error callback only dismisses the popup and shows no message.
            NewInteractionUtils.codeVerify(phoneNum,"2",code,(Response)->{
//                            跳转到修改密码页面
                            NewResetPasswordActivity.newActivity(baseContext, phoneNum,code);
                            dismissNetWorkPop();
                        },(error)->{
                            dismissNetWorkPop();
                        });
        }
    }

    /**
     * 校验邮箱验证码是否正错误
     */
    private void checkEmailCode() {
        final String email = mAccountEdit.getText().toString().trim();
        final String code = mVerificationCodeEdit.getText().toString().trim();
        if (email.equals("")) {
            ToastUtil.showToastText("请输入注册时使用的手机号或邮箱");
        } else if (code.equals("")) {
            ToastUtil.showToastText("请输入验证码");
        } else {
            setPopBackgroundColor(0x77ffffff);
            showNetWorkPop();
            setWhiteNetWorkImg();
            RequestParams ps = new RequestParams();
            ps.addBodyParameter("email", email);
            ps.addBodyParameter("code", code);
            // Posts the email and code to CHECK_EMAIL_CODE. The reset page opens only when
            // GsonUtil.checkForSuccess accepts the response.
            MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.CHECK_EMAIL_CODE, ps, new MyhttpUtils.MyHttpUtilsCallBack() {
                @Override
                public void onSuccess(String result) {
                    if (GsonUtil.checkForSuccess(result)) {
                        //进入设置新密码页面
                        NewResetPasswordActivity.newActivity(baseContext, email, code);
                    } else {
                        ToastUtil.showToastText(R.string.error_code);
                    }
                    // Runs after both branches, so the popup closes whether or not the code was
                    // accepted.
                    dismissNetWorkPop();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A transport failure gets its own network-error message and is kept separate
                    // from a rejected code.
                    ToastUtil.showToastText(R.string.net_work_error);
                    dismissNetWorkPop();
                }
            });

        }
    }

    /**
     * Starts this screen from any BaseActivity. No extras are passed, so the screen always opens
     * in account-entry state.
     */
    public static void newActivity(BaseActivity baseContext) {
        Intent toFindPassword = new Intent(baseContext, FindPasswordActivity.class);
        baseContext.startActivity(toFindPassword);
    }

    @Override
    protected void onDestroy() {
        // Cancelling before teardown stops further onTick or onFinish calls from touching this
        // activity's views after it is destroyed.
        mTimeCountDown.cancel();
        super.onDestroy();
    }

    /**
     * A non-static inner class, so its callbacks can update the activity's timer label and account
     * field directly.
     */
    class TimeCountDown extends CountDownTimer {

        /**
         * @param millisInFuture    总共的毫秒数
         * @param countDownInterval 每次回调间隔时间
         */
        public TimeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds remain, found by integer division and followed by the "second" string.
            // For example, 59 400 ms gives 59400 / 1000 = 59. The label stays unclickable while
            // ticking.
            mTimerTxt.setText(millisUntilFinished / 1000+getResources().getString(R.string.second));
            mTimerTxt.setTextColor(Color.parseColor("#808080"));
            mTimerTxt.setClickable(false);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the label turns back into a re-request control. The account
            // field stays disabled, so a new code can only go to the same account.
            mTimerTxt.setText(R.string.reget_verification_code);
            mTimerTxt.setTextColor(Color.parseColor("#63aaff"));
            mTimerTxt.setClickable(true);
            mAccountEdit.setEnabled(false);
        }

    }

}
