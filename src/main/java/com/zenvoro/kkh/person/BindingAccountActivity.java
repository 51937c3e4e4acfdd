/*
 * Shows the logged-in user's binding status for a phone number and an email address, and lets them
 * bind the one that is missing. setView reads the stored user record, masks the phone and the
 * email, and picks which panel to show. The click handlers set up in setViewEvent drive one of two
 * flows: the phone flow (checkPhoneNum, then getMessageCode through SMSSDK, then bindingPhone) or
 * the email flow (sendCodeToEmail, then bindingEmail). After a successful bind, both flows log in
 * again with the stored phone and password, save the returned record and cookies, and call setView
 * to redraw. PHONE_CODE_BTN_TYPE and the visibility of rlGetEmailCode record which step each
 * flow's single button performs next.
 */
package com.zenvoro.kkh.person;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.init.register.AccurateCountryListActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InitUtils;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MyCookieStore;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.SDLog;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.HeadView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 绑定手机或者邮箱界面
 *
 */
@Deprecated
public class BindingAccountActivity extends BaseActivity{
    /**
     * phone is the raw phone from the stored user record; emailNumber and phoneNumber hold the
     * masked forms built in setView for display; currentAccount is the stored login name.
     */
    private String phone,emailNumber,phoneNumber,currentAccount;
    private EditText phoneNum;
    private EditText emailNum;

    @ViewInject(R.id.binding_desc)
    private TextView binding_desc;


    /**
     * Region code passed to SMSSDK.getVerificationCode and to bindingPhone; onActivityResult
     * replaces it with the code of the country picked from the list.
     */
    private String zone = "86";


    @ViewInject(R.id.remind_sms)
    private TextView remind_sms;

    @ViewInject(R.id.ll_user_account)
    private View llUserAccount;
    @ViewInject(R.id.fl_bindinged)
    private View flBindinged;
    @ViewInject(R.id.current_account)
    private TextView mCurrentAccount;
    @ViewInject(R.id.tv_time_countdown)
    private TextView mTimerTxt;
    @ViewInject(R.id.current_status)
    private TextView mCurrentStatus;
    @ViewInject(R.id.tv_brand_account)
    private TextView tv_brand_account;
    @ViewInject(R.id.tv_current_account)
    private TextView tv_current_account;

    @ViewInject(R.id.rl_binding_email)
    private View rlBindingEmail;
    @ViewInject(R.id.rl_binding_phone)
    private View rlBindingPhone;
    @ViewInject(R.id.emial_code_btn)
    private Button emailCodeBtn;
    @ViewInject(R.id.rl_get_email_code)
    private RelativeLayout rlGetEmailCode;

    @ViewInject(R.id.tv_desc)
    private TextView tv_desc;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * Sixty-second countdown started each time an SMS code is requested; while it runs, the resend
     * text stays unclickable.
     */
    private TimeCountDown mTimeCountDown;
    /**
     * Only getMessageCode changes this, setting it to 1, so after the first SMS send the phone
     * button submits the binding; resending goes through mTimerTxt instead.
     */
    private int PHONE_CODE_BTN_TYPE=0; // 0:sendMessage 1:bindingPhone

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be set before findViewById and ViewUtils.inject run, or the fields would
        // stay null.
        setContentView(R.layout.activity_email_user);

        phoneNum=(EditText) findViewById(R.id.et_phone);
        emailNum=(EditText) findViewById(R.id.email_number_edit);
        ViewUtils.inject(this);

        InitUtils initUtils = new InitUtils(this);
        // The SMS SDK is initialised here so that getMessageCode can later call
        // SMSSDK.getVerificationCode.
        initUtils.initSMSSKD();//初始化短信注册验证获取的SDK

        // 60000 ms total with a tick every 1000 ms, so onTick counts the shown seconds down from
        // about 60 to 1 before onFinish.
        mTimeCountDown = new TimeCountDown(60000, 1000);
        // setView uses the injected views, so it must come after ViewUtils.inject.
        setView();
    }
    /**
     *
     * 设置view的一些属性
     */
    private void setView() {
        // The stored user record is read on every call, so running setView again after a re-login
        // redraws the screen with the newly bound account.
        NewUserBean newUserBean = PreferenceUtils.getInstance(baseContext).readNewUserInfo();
        String username = newUserBean.userName;
        phone = newUserBean.phone;

        //加个判断,如果是邮箱先截至@
        if(username.contains("@")){
            String []email=username.split("@");
            emailNumber="";
            //如果@前面的字符不大于2就不够切割
            if(email[0].length()<=2){
                emailNumber=username;
            }else{
                //先得到*号个数
            int index=email[0].length()-2 ;
            String emailHead=email[0].substring(0,1);
            String emailTail=email[0].substring(email[0].length()-1,email[0].length());
            String emailStar="";
            for(int i=0;i<index;i++){
                emailStar+="*";
            }
            emailNumber=emailHead+emailStar+emailTail+"@"+email[1];
            }
        }else{
            emailNumber=username;
        }
        // Keeps the first three and last two characters and stars the rest, so "12345678901"
        // (length 11) gets 11-5=6 stars: "123******01". substring needs the phone to have at least
        // three characters.
        String tempPhone=phone;

            //处理phone前面三个后面2个****(11-5)=6
            int length_=tempPhone.length();
            String head=tempPhone.substring(0,3);
            String tail=tempPhone.substring(tempPhone.length()-2,tempPhone.length());
            String collor="";
            for(int i=0;i<length_-5;i++){
                collor+="*";
            }
            phoneNumber=head+collor+tail;

        //获取当前登录
        currentAccount= PreferenceUtils.getInstance(baseContext).getUserName();
        SDLog.e("current",currentAccount);
        // When the user name equals the stored phone, the account has only one identifier. If that
        // value contains "@" it is an email, and the phone binding panel is shown; otherwise it is
        // a phone, and the email binding panel is shown.
        if(username.equals(phone)){
            if(phone.contains("@")){
                llUserAccount.setVisibility(View.VISIBLE);
                flBindinged.setVisibility(View.GONE);
                rlBindingEmail.setVisibility(View.GONE);
                rlBindingPhone.setVisibility(View.VISIBLE);
                mCurrentAccount.setText(emailNumber);
                mCurrentStatus.setText("未绑定");
            }else{
                rlBindingEmail.setVisibility(View.VISIBLE);
                rlBindingPhone.setVisibility(View.GONE);
                rlBindingPhone.setVisibility(View.GONE);
                remind_sms.setText("请绑定邮箱以提高账号安全系数");
                flBindinged.setVisibility(View.GONE);
                mCurrentAccount.setText(phoneNumber);
                mCurrentStatus.setText("未绑定");
            }
        }else if(currentAccount.contains("@")){
            tv_title.setText("账号安全");
            llUserAccount.setVisibility(View.GONE);
            flBindinged.setVisibility(View.VISIBLE);
            rlBindingEmail.setVisibility(View.GONE);
            rlBindingPhone.setVisibility(View.GONE);
            mCurrentAccount.setText(emailNumber);
            tv_current_account.setText("当前账号："+currentAccount);
            tv_brand_account.setText("绑定手机号: "+phoneNumber);

            tv_desc.setText(R.string.binding_phone_success);
        }else{
            tv_title.setText("账号安全");
            llUserAccount.setVisibility(View.GONE);
            flBindinged.setVisibility(View.VISIBLE);
            rlBindingEmail.setVisibility(View.GONE);
            rlBindingPhone.setVisibility(View.GONE);
            mCurrentAccount.setText(phoneNumber);
            tv_current_account.setText("当前账号："+phoneNumber);
            tv_brand_account.setText("绑定邮箱："+emailNumber);

            tv_desc.setText(R.string.binding_email_success);
        }

     }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
    }

    @Override
    protected void setViewEvent() {
        ((HeadView)findViewById(R.id.head_view)).setLeftClickListener(() -> {
            // Closes the screen and hides the soft keyboard in the same step.
            ActivityUtil.finishActivity(baseContext);
            UIUtils.hideKeyboard(baseContext);
        });
        //选择国家地区
        RxViewUtil.clickEvent(findViewById(R.id.tv_select_country), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                // Passes the currently shown country name to the list; the choice comes back
                // through onActivityResult under Constants.SELECT_COUNTRY.
                Intent intent = new Intent(baseContext, AccurateCountryListActivity.class);
                intent.putExtra("country", ((TextView) findViewById(R.id.tv_select_country)).getText().toString().trim());
                startActivityForResult(intent, Constants.SELECT_COUNTRY);
            }
        });

        //获取绑定的手机的验证码
        RxViewUtil.clickEvent(findViewById(R.id.phone_code_btn), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                // Input of fewer than 8 characters is rejected without any request. Otherwise the
                // same button either requests a code (type 0) or submits the binding (type 1).
                if (phoneNum.getText().toString().length()<8) {
                    ToastUtil.showToastText("请输入正确的手机号");
                }else{
                    if(PHONE_CODE_BTN_TYPE==0){
                        checkPhoneNum();
                    }else if(PHONE_CODE_BTN_TYPE==1){
                        bindingPhone();
                    }
                }
            }
        });
        //获取绑定的邮箱验证码
        RxViewUtil.clickEvent(emailCodeBtn, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                // A visible email code row means a code was already sent, so the button submits
                // the binding; otherwise an address containing "@" triggers sending the code.
                if(rlGetEmailCode.getVisibility()==View.VISIBLE){
                    bindingEmail();
                }else{
                    if(emailNum.getText().toString().contains("@")){
                        sendCodeToEmail();
                    }else{
                        ToastUtil.showToastText("请输入正确的邮箱账号");
                    }
                }

            }
        });

        //重新发送验证码
        RxViewUtil.clickEvent(mTimerTxt, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                // Resend goes back through checkPhoneNum, so the number's binding status is
                // checked again before another SMS is requested.
                checkPhoneNum();
            }
        });
    }
/**
 * 绑定邮箱发送邮箱验证码
 */
    private void sendCodeToEmail() {
        // An empty address is rejected. Otherwise checkBinding asks the server whether the address
        // may be bound, and sendBindingEmail is called only on a success reply.
        if (emailNum.getText().toString().equals("")) {
            ToastUtil.showToastText(R.string.email_num_can_not_be_empty);
        } else {
            InteractionUtil.getInstance().checkBinding(emailNum.getText().toString(), result -> {
                if (GsonUtil.checkForSuccess(result)) {
                    InteractionUtil.getInstance().sendBindingEmail(emailNum.getText().toString(), result1 -> {
                        // A success reply shows the code row and relabels the button, which
                        // switches its handler to bindingEmail, and locks the address field so the
                        // code stays tied to the address it was sent to.
                        if (result1.contains("success"))
                        {
                            rlGetEmailCode.setVisibility(View.VISIBLE);
                            emailCodeBtn.setText("确定绑定");
                            findViewById(R.id.email_number_edit).setEnabled(false);

                        }else {

                            findViewById(R.id.email_number_edit).setEnabled(true);
                        }
                    });
                }else{
                    findViewById(R.id.email_number_edit).setEnabled(true);
                }
                // Shows the message from the checkBinding reply in both cases; it runs right after
                // sendBindingEmail is started, not after that call's reply.
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            });

        }
    }

    /**
     * 绑定邮箱接口
     */
    private void bindingEmail() {
        // Address and code are read from the views. After a successful bind, the stored phone and
        // password are used to log in again, so the saved record reflects the new binding.
        String emailNumStr = ((EditText) findViewById(R.id.email_number_edit)).getText().toString().trim();
        String emailCodeStr = ((EditText) findViewById(R.id.email_code_edit)).getText().toString().trim();
        InteractionUtil.getInstance().bindingEmail(emailNumStr, emailCodeStr, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                String password=PreferenceUtils.getInstance(baseContext).getPassword();
                InteractionUtil.getInstance().login(phone, password, null, MyhttpUtils.getInstance(), new InteractionUtil.InteractionSuccessListener() {
                    @Override
                    public void onSuccess(String result1) {
                        NewUserBean mLoginBean = GsonUtil.jsonToBean(result1, NewUserBean.class);
                        if (mLoginBean.code.equals("success")) {
                            saveNewUserMessage(mLoginBean, phone, password, baseContext);
                            //保存Cookie
                            DefaultHttpClient mHttpClient = (DefaultHttpClient) MyhttpUtils.getInstance().getHttpClient();
                            MyCookieStore.getInstance(baseContext).setCookie(Constants.NEW_KKH_LOGIN, mHttpClient.getCookieStore());
                            setView();
                        } else {
                            // A failed re-login hides the code row, which returns the email button
                            // to sending a code.
                            rlGetEmailCode.setVisibility(View.GONE);
                            ToastUtil.showToastText(GsonUtil.getMsg(result1));
                        }
                    }
                }, new InteractionUtil.InteractionFailureListener() {

                    @Override
                    public void onFailure(HttpException e, String msg) {
                    }
                });
            } else {
                ToastUtil.showToastText("验证码错误，请重新输入");
            }
            // Runs after both outcomes of the bind reply, re-enabling the address field and
            // clearing the code input; the failure listener does the same.
            findViewById(R.id.email_number_edit).setEnabled(true);
            ((EditText) findViewById(R.id.email_code_edit)).setText("");
        }, (e, s) -> {
            findViewById(R.id.email_number_edit).setEnabled(true);
            ((EditText) findViewById(R.id.email_code_edit)).setText("");
        });

    }

    /**
     * 保存用户的信息
     *
     * @param mLoginBean
     */
    private void saveNewUserMessage(NewUserBean mLoginBean, String username, String password, Context context) {
        // Stores the returned record together with the credentials that were used, which setView
        // and later re-logins read back.
        PreferenceUtils.getInstance(context).setNewUserInfo(mLoginBean);
        PreferenceUtils.getInstance(context).setUserName(username);
        PreferenceUtils.getInstance(context).setPassword(password);

    }

    /**
     * 检查手机号是否注册 然后重新获取验证码
     */
    private void checkPhoneNum() {
        // Here the checkBinding reply is tested by searching the raw text for "success", and only
        // then is an SMS code requested.
        if (phoneNum.getText().toString().equals("")) {
            ToastUtil.showToastText(R.string.phone_num_can_not_be_empty);
        } else {
            InteractionUtil.getInstance().checkBinding(phoneNum.getText().toString(), result -> {
                if (result.contains("success")) {
                    getMessageCode();

                }else{
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            });

        }
    }

    /**
     * 得到手机发送验证码
     */
    private void getMessageCode() {
        // After the send, the button switches to binding mode, the phone field is locked, the code
        // row appears and the timer starts.
        String phoneNumStr = ((EditText) findViewById(R.id.et_phone)).getText().toString().trim();
        if (phoneNumStr.equals("")) {
            ToastUtil.showToastText(R.string.phone_num_can_not_be_empty);
        } else {
            // Sends with the current zone, which is either the default or the one picked from the
            // country list.
            SMSSDK.getVerificationCode(zone, phoneNumStr);
            PHONE_CODE_BTN_TYPE=1;
            findViewById(R.id.et_phone).setEnabled(false);
            findViewById(R.id.msg_code_content).setVisibility(View.VISIBLE);
            Button emailCodeBtn = (Button) findViewById(R.id.phone_code_btn);
            emailCodeBtn.setText("确认绑定");
            mTimeCountDown.start();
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
        // Cancelling first stops further onTick or onFinish calls from touching the views of a
        // destroyed activity.
        mTimeCountDown.cancel();
        super.onDestroy();
    }

    /**
     * 绑定手机号
     */
    private void bindingPhone() {
         // Binds with the entered number, the SMS code and the zone. On success it logs in again
         // the same way bindingEmail does; a failed login shows the message from the login reply.
         String phoneNumStr=  ((EditText) findViewById(R.id.et_phone)).getText().toString().trim();
         String messageCodeStr =  ((EditText) findViewById(R.id.et_message_code)).getText().toString().trim();
        InteractionUtil.getInstance().bindingPhone(phoneNumStr, messageCodeStr, zone, result -> {
            //去自动登陆
            if (GsonUtil.checkForSuccess(result)) {
                String password=PreferenceUtils.getInstance(baseContext).getPassword();
                InteractionUtil.getInstance().login(phone, password, null, MyhttpUtils.getInstance(), new InteractionUtil.InteractionSuccessListener() {
                    @Override
                    public void onSuccess(String result1) {
                        NewUserBean mLoginBean = GsonUtil.jsonToBean(result1, NewUserBean.class);
                        if (mLoginBean.code.equals("success")) {
                            saveNewUserMessage(mLoginBean, phone, password, baseContext);
                            //保存Cookie
                            DefaultHttpClient mHttpClient = (DefaultHttpClient) MyhttpUtils.getInstance().getHttpClient();
                            MyCookieStore.getInstance(baseContext).setCookie(Constants.NEW_KKH_LOGIN, mHttpClient.getCookieStore());
                            setView();
                        } else {
                            ToastUtil.showToastText(mLoginBean.msg);
                        }
                    }
                }, new InteractionUtil.InteractionFailureListener() {
                    @Override
                    public void onFailure(HttpException e, String msg) {
                    }
                });
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
        }, (e, s) -> {
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.SELECT_COUNTRY) {
            if (resultCode == Constants.FINISH_SELECT) {
                // The extra holds a country name and a code joined by "@@@": for "Name@@@code" the
                // text shows "Name" and zone becomes "code". data must be non-null whenever the
                // result is FINISH_SELECT.
                String result = data.getStringExtra("countryCode");
                ((TextView) findViewById(R.id.tv_select_country)).setText(result.split("@@@")[0]);
                zone = result.split("@@@")[1];
            }
        }
    }

    public static void newActivity(BaseActivity baseContext) {
        // Starts this screen from any BaseActivity through ActivityUtil.
        Intent intent = new Intent(baseContext, BindingAccountActivity.class);
        ActivityUtil.startActivity(baseContext, intent);
    }
    /**
     * Drives the resend text. onTick shows the remaining whole seconds in grey and keeps the text
     * unclickable; onFinish shows the resend prompt in blue and makes it clickable, so a tap can
     * reach checkPhoneNum again.
     */
    class TimeCountDown extends CountDownTimer {

        public TimeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59500 ms remaining shows as 59.
            mTimerTxt.setText((millisUntilFinished / 1000) + getResources().getString(R.string.second));
            mTimerTxt.setTextColor(Color.parseColor("#808080"));
            mTimerTxt.setClickable(false);
        }

        @Override
        public void onFinish() {
            mTimerTxt.setText(R.string.reget_verification_code);
            mTimerTxt.setTextColor(Color.parseColor("#63aaff"));
            mTimerTxt.setClickable(true);
            findViewById(R.id.et_phone).setEnabled(false);
        }
    }
}
