/*
 * Lets the user enter an email address, request a verification code for it and then bind it to the
 * account, all through one button. Whether the code-entry row is visible decides what the button
 * does. When it is hidden, the button sends a code: checkBinding must succeed before
 * sendBindingEmail runs. When it is shown, the button submits the binding. After a successful
 * binding the user is logged in again, and the session cookies are saved before the account list
 * replaces this screen. phoneNum, taken from the launch intent, is the login name for the password
 * path.
 */
package com.zenvoro.kkh.init.binding;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.ThirdPartyUserInfo;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MyCookieStore;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HeadView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.apache.http.impl.client.DefaultHttpClient;

//填写新邮箱界面
public class EmailBindingActivity extends BaseActivity{

    /**
     * The visibility of this row acts as the screen's mode flag. It is shown once a code has been
     * sent and hidden again if the re-login after binding fails.
     */
    @ViewInject(R.id.rl_get_email_code)
    private RelativeLayout rlGetEmailCode;

    @ViewInject(R.id.email_number_edit)
    private EditText emailNum;

    @ViewInject(R.id.email_code_btn)
    private Button emailCodeBtn;

    /**
     * Read from the "phoneNum" extra that newActivity sets. It is null if the screen is started
     * without that extra, and both login paths store it as the user name.
     */
    private String phoneNum;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_email_binding);
        ViewUtils.inject(this);
        phoneNum = getIntent().getStringExtra("phoneNum");
    }

    @Override
    protected void setViewEvent() {
        final HeadView headView = (HeadView) findViewById(R.id.head_view);
        // Back goes to the account list explicitly instead of only finishing, because newActivity
        // finished the previous screen.
        headView.setLeftClickListener(new HeadView.LeftClickListener() {
            @Override
            public void leftClick() {
                AccountListActivity.newActivity(baseContext);
                ActivityUtil.finishActivity(baseContext);
            }
        });

        // 验证码输入区可见时提交绑定，否则先校验邮箱格式再发送验证码
        RxViewUtil.clickEvent(emailCodeBtn, () -> {
            if(rlGetEmailCode.getVisibility()==View.VISIBLE){
                bindingEmail();
            }else if(emailNum.getText().toString().contains("@")&&
                    emailNum.getText().toString().contains(".")){
                sendCodeToEmail();
            }else{
                ToastUtil.showToastText("请输入正确的邮箱账号");
            }
        });

    }

    private void sendCodeToEmail() {
        if (emailNum.getText().toString().equals("")) {
            ToastUtil.showToastText(R.string.email_num_can_not_be_empty);
        } else {
            // Success here is judged by GsonUtil.checkForSuccess, but bindingEmail and the logins
            // compare GsonUtil.getCode with "success". Both are decided by GsonUtil.
            InteractionUtil.getInstance().checkBinding(emailNum.getText().toString(), new InteractionUtil.InteractionSuccessListener() {
                @Override
                public void onSuccess(String result) {
                    if (GsonUtil.checkForSuccess(result)) {
                        InteractionUtil.getInstance().sendBindingEmail(emailNum.getText().toString(), new InteractionUtil.InteractionSuccessListener() {
                            @Override
                            public void onSuccess(String result) {
                                if (GsonUtil.checkForSuccess(result)) {
                                    // Switches to confirm mode. The row appears, the button label
                                    // changes and the address field is locked, so the code is
                                    // submitted with the same address it was sent to.
                                    rlGetEmailCode.setVisibility(View.VISIBLE);
                                    findViewById(R.id.im).setVisibility(View.VISIBLE);
                                    emailCodeBtn.setText("确认绑定");
                                    findViewById(R.id.email_number_edit).setEnabled(false);
                                    ToastUtil.showToastText("获取验证码成功");
                                } else {
                                    // Unlocks the address field so the user can correct the
                                    // address after the server refuses it.
                                    findViewById(R.id.email_number_edit).setEnabled(true);
                                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                                }
                            }
                        });
                    } else {
                        findViewById(R.id.email_number_edit).setEnabled(true);
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                }
            });
        }
    }

    private void bindingEmail() {
        // Both values are trimmed, so an input of only spaces counts as empty and is caught by the
        // checks below.
        String email = ((EditText)findViewById(R.id.email_number_edit)).getText().toString().trim();
        String code = ((EditText)findViewById(R.id.email_code_edit)).getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showToastText(R.string.email_num_can_not_be_empty);
        } else if(TextUtils.isEmpty(code)){
            ToastUtil.showToastText(R.string.verification_code_can_not_be_empty);
        }else {
            InteractionUtil.getInstance().bindingEmail(email, code, new InteractionUtil.InteractionSuccessListener() {
                @Override
                public void onSuccess(String result) {
                    if ("success".equals(GsonUtil.getCode(result))) {
                        userLogin();
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                }
            }, (HttpException e, String msg) -> {
                // A network failure unlocks the field and clears the code but leaves the code row
                // visible, so the next click still submits a binding.
                findViewById(R.id.email_number_edit).setEnabled(true);
                ((EditText)findViewById(R.id.email_code_edit)).setText("");
            });
        }
    }

    private void userLogin() {
        // The stored password decides the login path. If a password exists, a phone and password
        // login is used. Otherwise the stored third-party userId is used. If both are empty, no
        // login is made and the screen stays open.
        final String password =PreferenceUtils.getInstance().getPassword();
        final ThirdPartyUserInfo userInfo = PreferenceUtils.getInstance().readThirdUserInfo();
        String userId = userInfo.userId;
        if(!TextUtils.isEmpty(password)){
            InteractionUtil.getInstance().login(phoneNum, password, null, MyhttpUtils.getInstance(), new InteractionUtil.InteractionSuccessListener() {
                @Override
                public void onSuccess(String result) {
                    if ("success".equals(GsonUtil.getCode(result))) {
                        NewUserBean mLoginBean = GsonUtil.jsonToBean(result, NewUserBean.class);
                        saveNewUserMessage(mLoginBean, phoneNum, password);
                        // Copies the HTTP client's cookies into MyCookieStore under NEW_KKH_LOGIN,
                        // so later requests can reuse this login session.
                        DefaultHttpClient dh = (DefaultHttpClient) MyhttpUtils.getInstance().getHttpClient();
                        MyCookieStore.getInstance(null).setCookie(Constants.NEW_KKH_LOGIN,
                                dh.getCookieStore());
                        AccountListActivity.newActivity(baseContext);
                        ActivityUtil.finishActivity(baseContext);
                    } else {
                        // Hiding the row returns the button to send mode, so the next click checks
                        // and sends a new code even though the label still reads confirm.
                        rlGetEmailCode.setVisibility(View.GONE);
                        findViewById(R.id.im).setVisibility(View.GONE);
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }

                }
            }, (HttpException e, String msg) -> {

            });
        }else if (!TextUtils.isEmpty(userId)){
            InteractionUtil.getInstance().thirdLogin(userId, userInfo.userPlatform, MyhttpUtils.getInstance(), new InteractionUtil.InteractionSuccessListener() {
                @Override
                public void onSuccess(String result) {
                    if ("success".equals(GsonUtil.getCode(result))) {
                        NewUserBean mLoginBean = GsonUtil.jsonToBean(result, NewUserBean.class);
                        // On the third-party path the password saved here is the empty or null
                        // value read above.
                        saveNewUserMessage(mLoginBean, phoneNum, password);
                        DefaultHttpClient dh = (DefaultHttpClient) MyhttpUtils.getInstance().getHttpClient();
                        MyCookieStore.getInstance(null).setCookie(Constants.NEW_KKH_LOGIN,
                                dh.getCookieStore());
                        AccountListActivity.newActivity(baseContext);
                        ActivityUtil.finishActivity(baseContext);
                    } else {
                        rlGetEmailCode.setVisibility(View.GONE);
                        findViewById(R.id.im).setVisibility(View.GONE);
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }

                }
            });
        }
        // Runs right after the login request is issued, not inside its callback. The field is
        // unlocked and the code cleared whatever the login result.
        findViewById(R.id.email_number_edit).setEnabled(true);
        ((EditText)findViewById(R.id.email_code_edit)).setText("");
    }

    private void saveNewUserMessage(NewUserBean mLoginBean, String userName ,String password) {
        // Overwrites the stored user info, user name and password. Later calls to
        // PreferenceUtils.getPassword return the value saved here.
        PreferenceUtils.getInstance().setNewUserInfo(mLoginBean);//将获取到的用户信息保存至SharedPreferences
        PreferenceUtils.getInstance().setUserName(userName);
        PreferenceUtils.getInstance().setPassword(password);
    }
    /**
     * Finishes the calling activity after starting this one, so the caller leaves the back stack.
     */
    public static void newActivity(BaseActivity baseActivity, String phoneNum) {
        Intent intent = new Intent(baseActivity, EmailBindingActivity.class);
        intent.putExtra("phoneNum", phoneNum);
        ActivityUtil.startActivity(baseActivity, intent);
        ActivityUtil.finishActivity(baseActivity);
    }

}
