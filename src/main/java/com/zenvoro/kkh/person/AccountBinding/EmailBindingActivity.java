/*
 * Lets a signed-in user bind an email address in two steps through one button: the first press
 * checks the address, asks the server whether it can be bound and has a code sent to it; once the
 * code row is shown, the next press submits the address and the code. A successful bind leads to a
 * fresh login, by stored password or else by stored third-party user id. The returned user data is
 * then saved, the HTTP client's cookie store is kept, and the account list is reopened. The phone
 * number handed over by newActivity serves as the login name.
 */
package com.zenvoro.kkh.person.AccountBinding;

import android.content.Context;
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

public class EmailBindingActivity extends BaseActivity {

    @ViewInject(R.id.email_code_btn)
    private Button emailCodeBtn;
    @ViewInject(R.id.email_number_edit)
    private EditText emailNum;
    @ViewInject(R.id.rl_get_email_code)
    private RelativeLayout rlGetEmailCode;
    /**
     * Read from the launching intent under the key "phoneNum", which newActivity sets; userLogin
     * uses it as the login name and saves it as the user name.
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
        HeadView mHeadView = (HeadView) findViewById(R.id.head_view);
        // The back arrow reopens the account list and then finishes this screen.
        mHeadView.setLeftClickListener(() -> {
            AccountListActivity.newActivity(baseContext);
            ActivityUtil.finishActivity(baseContext);
        });
        RxViewUtil.clickEvent(emailCodeBtn, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                // The code row's visibility holds the step state: hidden means no code has been
                // sent yet, and visible means this press confirms the binding.
                if (rlGetEmailCode.getVisibility() == View.VISIBLE) {
                    bindingEmail();
                } else {
                    if (!emailNum.getText().toString().contains("@") || !emailNum.getText().toString().contains(".")) {
                        ToastUtil.showToastText("请输入正确的邮箱账号");
                    } else {
                        sendCodeToEmail();
                    }
                }
            }
        });
    }

    /**
     * The code is sent only after checkBinding succeeds. On success the code row is shown, the
     * button is relabelled to confirm binding and the email field is locked, so the later bind
     * submits the address the code went to. Either failure re-enables the field and shows the
     * server's message.
     */
    private void sendCodeToEmail() {
        if (emailNum.getText().toString().equals("")) {
            ToastUtil.showToastText(R.string.email_num_can_not_be_empty);
        } else {
            // The address is read from the field again inside each callback rather than captured
            // once.
            InteractionUtil.getInstance().checkBinding(emailNum.getText().toString(), result -> {
                if (GsonUtil.checkForSuccess(result)) {
                    InteractionUtil.getInstance().sendBindingEmail(emailNum.getText().toString(), result1 -> {
                        if (GsonUtil.checkForSuccess(result1)) {
                            rlGetEmailCode.setVisibility(View.VISIBLE);
                            emailCodeBtn.setText("确认绑定");
                            findViewById(R.id.email_number_edit).setEnabled(false);
                        } else {
                            findViewById(R.id.email_number_edit).setEnabled(true);
                            ToastUtil.showToastText(GsonUtil.getMsg(result1));
                        }
                    });
                } else {
                    findViewById(R.id.email_number_edit).setEnabled(true);
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            });

        }
    }

    private void bindingEmail() {
        //绑定邮箱
        String email = ((EditText) findViewById(R.id.email_number_edit)).getText().toString().trim();
        String code = ((EditText) findViewById(R.id.email_code_edit)).getText().toString().trim();
        // Only a reply whose code is "success" goes on to log in again; any other reply shows the
        // server's message. The failure callback unlocks the email field and clears the code so
        // the user can retry.
        InteractionUtil.getInstance().bindingEmail(email, code, result -> {
            if("success".equals(GsonUtil.getCode(result))) {
                userLogin();
            }else{
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
        }, (error, msg) -> {
            findViewById(R.id.email_number_edit).setEnabled(true);
            ((EditText) findViewById(R.id.email_code_edit)).setText("");
        });

    }

    /**
     * A stored password takes priority. The third-party user id and platform are used only when no
     * password is stored, and if both are empty no request is made.
     */
    private void userLogin() {
        String password = PreferenceUtils.getInstance(baseContext).getPassword();
        ThirdPartyUserInfo userInfo = PreferenceUtils.getInstance(baseContext).readThirdUserInfo();
        String userId = userInfo.userId;
        if (!TextUtils.isEmpty(password)) {
            InteractionUtil.getInstance().login(phoneNum, password, MyhttpUtils.getInstance(), result -> {
                if ("success".equals(GsonUtil.getCode(result))) {
                    NewUserBean mLoginBean = GsonUtil.jsonToBean(result, NewUserBean.class);
                    saveNewUserMessage(mLoginBean, phoneNum, password, baseContext);
                    // The shared client's cookie store is kept in MyCookieStore so that later
                    // requests carry the new session. The cast requires that client to be a
                    // DefaultHttpClient.
                    DefaultHttpClient dh = (DefaultHttpClient) MyhttpUtils.getInstance().getHttpClient();
                    MyCookieStore.getInstance().cookieStore = dh.getCookieStore();
                    AccountListActivity.newActivity(baseContext);
                    ActivityUtil.finishActivity(baseContext);
                } else {
                    // Hiding the code row sends the next button press back to the send-code step.
                    rlGetEmailCode.setVisibility(View.GONE);
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            }, new InteractionUtil.InteractionFailureListener() {
                @Override
                public void onFailure(HttpException error, String msg) {

                }
            });
        } else if (!TextUtils.isEmpty(userId)) {
            InteractionUtil.getInstance().thirdLogin(userId, userInfo.userPlatform, MyhttpUtils.getInstance(), new InteractionUtil.InteractionSuccessListener() {
                @Override
                public void onSuccess(String result) {
                    if ("success".equals(GsonUtil.getCode(result))) {

                        NewUserBean mLoginBean = GsonUtil.jsonToBean(result, NewUserBean.class);
                        // In this branch the stored password is empty, and that empty value is
                        // saved again.
                        saveNewUserMessage(mLoginBean, phoneNum, password, baseContext);
                        DefaultHttpClient dh = (DefaultHttpClient) MyhttpUtils.getInstance().getHttpClient();
                        MyCookieStore.getInstance().cookieStore = dh.getCookieStore();
                        AccountListActivity.newActivity(baseContext);
                        ActivityUtil.finishActivity(baseContext);
                    } else {
                        rlGetEmailCode.setVisibility(View.GONE);
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                }
            });
        }
        // This runs as soon as a login request is issued, before any reply arrives. It unlocks the
        // email field and clears the code.
        findViewById(R.id.email_number_edit).setEnabled(true);
        ((EditText) findViewById(R.id.email_code_edit)).setText("");
    }

    private void saveNewUserMessage(NewUserBean mLoginBean, String phoneNum, String password, Context baseContext) {
        PreferenceUtils.getInstance(baseContext).setNewUserInfo(mLoginBean);
        PreferenceUtils.getInstance(baseContext).setUserName(phoneNum);
        PreferenceUtils.getInstance(baseContext).setPassword(password);
    }

    /**
     * The caller is finished right after the start, so going back does not return to it.
     */
    public static void newActivity(BaseActivity baseContext, String phone) {
        Intent intent = new Intent(baseContext, EmailBindingActivity.class);
        intent.putExtra("phoneNum", phone);
        ActivityUtil.startActivity(baseContext, intent);
        ActivityUtil.finishActivity(baseContext);
    }
}
