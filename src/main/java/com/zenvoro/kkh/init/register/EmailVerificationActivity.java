/*
 * Runs the email branch of registration as a two-stage screen before handing the address to
 * RegisteActivity. The submit button first checks the address with checkRegisterPhone. If the
 * address is free, getMessageCode asks for an email code. On success it moves the screen to its
 * second stage: it sets PHONE_CODE_BTN_TYPE to 1, locks the email field and shows the code input.
 * The same button then calls validateMessageCode, which checks the code and opens RegisteActivity
 * with the address. Most user actions also log an analytics hit through
 * PhoneUtils.KKHCustomHitBuilder.
 */
package com.zenvoro.kkh.init.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.init.login.LoginActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.RegisterCustomDialog;

public class EmailVerificationActivity extends BaseActivity {

    private EditText emaliNum;
    /**
     * Stage of the submit button. 0 means no code has been sent yet, and 1 means a code was sent
     * and the button now submits it. Only getMessageCode changes this value.
     */
    private int PHONE_CODE_BTN_TYPE = 0;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_email_verification);
        emaliNum = (EditText) findViewById(R.id.email_number_edit);
    }

    @Override
    protected void setViewEvent() {
        RxViewUtil.clickEvent(findViewById(R.id.iv_left_img), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("register_email_back", 0L,
                        "首屏－邮箱注册", "注册_邮箱_返回",
                        "首屏－手机注册", "首屏－手机注册");
                ActivityUtil.finishActivity(baseContext);
            }
        });
        RxViewUtil.clickEvent(findViewById(R.id.iv_to_agreement), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("register_service_items", 0L,
                        "首屏－邮箱注册", "注册_服务条款",
                        "首屏－手机注册", "服务条款网页");
                toAgreement();
            }
        });
        RxViewUtil.clickEvent(findViewById(R.id.phone_register_btn), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("register_email_phone", 0L,
                        "首屏－注册页面", "注册_邮箱_手机注册",
                        "首屏－手机注册", "首屏－手机注册");
                // Just finishes this activity; no new screen is started here.
                finish();
            }
        });
        RxViewUtil.clickEvent(findViewById(R.id.phone_code_btn), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {

                // The empty check uses the trimmed text but the @ check uses the raw text, so any
                // input containing @ is treated as an email here.
                if (!TextUtils.isEmpty(emaliNum.getText().toString().trim())) {
                    if (!emaliNum.getText().toString().contains("@")) {
                        ToastUtil.showToastText("请输入正确的邮箱");
                    } else {
                        if (PHONE_CODE_BTN_TYPE == 0) {
                            PhoneUtils.KKHCustomHitBuilder("register_email_get_code", 0L,
                                    "首屏－邮箱注册", "注册_邮箱_获取验证码",
                                    "首屏－手机注册", null);
                            checkEmailNum();
                        } else if (PHONE_CODE_BTN_TYPE == 1) {
                            validateMessageCode();
                        }
                    }
                } else {
                    ToastUtil.showToastText(R.string.email_num_can_not_be_empty);
                }
            }
        });
        emaliNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    PhoneUtils.KKHCustomHitBuilder("register_email_input_email", 0L,
                            "首屏－邮箱注册", "注册_邮箱_输入邮箱",
                            "首屏－手机注册", null);
                }
            }
        });
    }

    private void checkEmailNum() {
        if (TextUtils.isEmpty(emaliNum.getText().toString())) {
            ToastUtil.showToastText(R.string.email_num_can_not_be_empty);
        } else {
            // The email address goes to checkRegisterPhone. A success result means the address is
            // unused, and a result containing exist_user means it already belongs to an account.
            InteractionUtil.getInstance().checkRegisterPhone(emaliNum.getText().toString().trim(), (result) -> {
                if (GsonUtil.checkForSuccess(result)) {
                    getMessageCode();
                } else if (result.contains("exist_user")) {
                    showRemindLoginDialog();
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            });
        }

    }

    /**
     * The left button clears the address so another can be typed; the right button closes this
     * screen and opens login.
     */
    private void showRemindLoginDialog() {

        RegisterCustomDialog dialog = new RegisterCustomDialog(baseContext);
        dialog.setOnDialogClickListener(new RegisterCustomDialog.OnDialogClickListener() {
            @Override public void leftClick() {
                emaliNum.setText("");
            }

            @Override public void rightClick() {
                finish();
                LoginActivity.newActivity(baseContext);
            }
        });
        dialog.show();
        dialog.setMessage(R.string.affirm_register);


    }


    private void getMessageCode() {
        InteractionUtil.getInstance().registerSendEmailCode(
                emaliNum.getText().toString().trim(), (result -> {
                    if (GsonUtil.checkForSuccess(result)) {
                        PHONE_CODE_BTN_TYPE = 1;
                        // Locking the field makes sure the address later sent to
                        // registerCheckEmailCode and RegisteActivity is the one the code was sent
                        // to.
                        emaliNum.setEnabled(false);
                        findViewById(R.id.msg_code_content).setVisibility(View.VISIBLE);
                        ((Button) findViewById(R.id.phone_code_btn)).setText("下一步");
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                }));

    }

    private void validateMessageCode() {
        String code = ((EditText) findViewById(R.id.et_message_code)).getText().toString().trim();
        if (code.equals("")) {
            ToastUtil.showToastText(R.string.verification_code_can_not_be_empty);
        } else {
            InteractionUtil.getInstance().registerCheckEmailCode(emaliNum.getText().toString().trim(), code, (result) -> {
                // Success here is a plain substring test on the raw result, unlike the
                // GsonUtil.checkForSuccess used by the other requests.
                if (result.contains("success")) {//验证成功
                    RegisteActivity.newActivity(baseContext, emaliNum.getText().toString().trim());
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            });

        }
    }

    /**
     * Opens the policy page in whichever app handles a view intent for that URL.
     */
    public void toAgreement() {
        Uri uri = Uri.parse("http://www.vendor.example/app/policy.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logs the same event as the back icon, so both ways out are counted alike; it runs after
        // super has already handled the back press.
        PhoneUtils.KKHCustomHitBuilder("register_email_back", 0L,
                "首屏－邮箱注册", "注册_邮箱_返回",
                "首屏－手机注册", "首屏－手机注册");
    }
}
