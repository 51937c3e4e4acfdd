/*
 * Links a third-party login (QQ, Weibo or WeChat) to an existing account, then logs in through it.
 * initView reads the stored ThirdPartyUserInfo from PreferenceUtils into a field, and each later
 * step takes the platform and user id from that field. setViewEvent wires the back, submit and
 * forgot-password buttons. The submit handler checks the typed account and password, sends the
 * binding request through InteractionUtil, and on success calls thirdLogin, which passes the same
 * user id and platform to MyhttpUtils. initView must run before any click, since the handlers read
 * thirdPartyUserInfo.
 */
package com.zenvoro.kkh.init.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.ThirdPartyUserInfo;
import com.zenvoro.kkh.init.findpassword.FindPasswordActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.CloseKeyBoard;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MD5andKL;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 第三方登录绑定空空狐账号
 */
public class ThirdPartyBindingKkhAccountActivity extends BaseActivity {

    @ViewInject(R.id.tv_hint)
    private TextView tvHint;
    @ViewInject(R.id.et_username)
    private EditText etUsereName;
    @ViewInject(R.id.et_password)
    private EditText et_password;
    /**
     * Read once in initView and shared by the binding request and the login that follows it; the
     * click handlers assume it is already set.
     */
    private ThirdPartyUserInfo thirdPartyUserInfo;


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.third_party_binding_account_activity);
        ViewUtils.inject(this);
        thirdPartyUserInfo = PreferenceUtils.getInstance(baseContext).readThirdUserInfo();
        // A platform other than the three matched below leaves platName empty, so the hint shows a
        // blank where the platform name would go.
        String platName = "";
        if ("QQ".equals(thirdPartyUserInfo.userPlatform)) {
            platName = "QQ";
        } else if ("SinaWeibo".equals(thirdPartyUserInfo.userPlatform)) {
            platName = "微博";
        } else if ("Wechat".equals(thirdPartyUserInfo.userPlatform)) {
            platName = "微信";
        }
        tvHint.setText(String.format("绑定后，可用%s或空空狐账号登录。", platName));
        CloseKeyBoard.setupUI(baseContext.findViewById(R.id.root_layout), baseContext);
    }

    @Override
    protected void setViewEvent() {
        RxViewUtil.clickEvent(findViewById(R.id.ib_back), () -> ActivityUtil.finishActivity(baseContext));

        RxViewUtil.clickEvent(findViewById(R.id.btn_get_code), () -> {
            String userName = etUsereName.getText().toString();
            String password = et_password.getText().toString();
            if (TextUtils.isEmpty(userName)) {
                ToastUtil.showToastText(R.string.input_user_name);
            } else if (TextUtils.isEmpty(password)) {
                ToastUtil.showToastText(R.string.input_password);
            } else if (userName.length() <= 6) {
                ToastUtil.showToastText(R.string.email_or_phone_error);
            } else {
                // Sends the stored third-party id, platform and nickname along with the typed
                // account; the password is passed through MD5andKL.MD5 rather than sent as typed.
                InteractionUtil.getInstance().thirdBinding(thirdPartyUserInfo.userId, thirdPartyUserInfo.userPlatform, userName, MD5andKL.MD5(password), thirdPartyUserInfo.userName, (result) -> {
                    if (GsonUtil.checkForSuccess(result)) {
                        ToastUtil.showToastText("绑定成功，正在登录");
                        thirdLogin();
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                });
            }

        });

        RxViewUtil.clickEvent(findViewById(R.id.ib_forget_password), () -> {//忘记密码
            FindPasswordActivity.newActivity(baseContext);
        });
    }


    /**
     * Called only after a successful bind, so it logs in with the same third-party id and platform
     * that the bind used.
     */
    private void thirdLogin() {
        MyhttpUtils.getInstance().thirdLogin(thirdPartyUserInfo.userId, thirdPartyUserInfo.userPlatform, baseContext);
    }


    public static void newActivity(BaseActivity baseContext) {
        Intent intent = new Intent(baseContext, ThirdPartyBindingKkhAccountActivity.class);
        ActivityUtil.startActivity(baseContext, intent);
    }
}
