/*
 * Shows the account-security screen with entries for login-account binding, withdrawal-account
 * binding and password change; each tap logs an analytics hit before opening its screen. When
 * opened with extras by a user who is not logged in, it starts phone verification, and the shared
 * Constants.pushLogin flag stays true only if a pushBean extra came along. onResume reads that
 * flag on the later return and either closes the screen or registers the click handlers again.
 * firstStart makes the first flagged resume skip this, because that resume happens before the user
 * has left for verification.
 */
package com.zenvoro.kkh.person.changeAlipay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.init.binding.AccountListActivity;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.person.view.BindingWithdrawalsAccountActivity;
import com.zenvoro.kkh.person.view.ChangePasswordActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.lidroid.xutils.ViewUtils;

public class AccountSafetyActivity extends BaseActivity {

    /**
     * Cleared by the first onResume that finds Constants.pushLogin true, so the login decision
     * runs from the next flagged resume, which is the return from verification.
     */
    private boolean firstStart = true;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_satety);
        ViewUtils.inject(this);
        String isSystemTag = null;
        // Opening through newActivity adds no extras, so none of the push handling runs and
        // isSystemTag stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            PushBean tempPushBean = (PushBean) bundle.getSerializable("pushBean");
            isSystemTag = bundle.getString("push_id");
            // Verification starts for any logged-out user who arrives with extras, but the
            // pushBean null check below resets pushLogin when no pushBean was sent.
            if (!ActivityUtil.isLoginUser()) {
                Constants.pushLogin = true;
                final Intent intent = new Intent(AccountSafetyActivity.this, PhoneVerificationActivity.class);
                startActivity(intent);
            }
            if (tempPushBean == null) {
                Constants.pushLogin = false;
            }
        }
        // The hit name is "push_" plus the push id; for example, a push_id of "42" gives
        // "push_42".
        if (isSystemTag != null && !isSystemTag.isEmpty()) {
            PhoneUtils.KKHCustomHitBuilder("push" + "_" + isSystemTag, 0, "推送", "推送消息" + "_" + isSystemTag, null, null);
        }
    }

    @Override
    protected void setViewEvent() {

        RxViewUtil.clickEvent(findViewById(R.id.iv_left_img), () -> {
            PhoneUtils.KKHCustomHitBuilder("账户安全_返回", 0, "设置－编辑资料－账户安全", "设置_账号安全_返回", null, "设置");
            finish();
        });

        RxViewUtil.clickEvent(findViewById(R.id.account_binding), () -> {
            PhoneUtils.KKHCustomHitBuilder("账户安全_登陆账号绑定", 0, "设置－编辑资料－账户安全", "设置_账号安全_账号绑定", null, "设置");
            // All four binding red-dot flags are stored as clicked (this screen, settings, the
            // binding entry and the person fragment), so the dot counts as seen on each of those
            // screens.
            PreferenceUtils.getInstance().setClickAccountSafetyBindingStatusDot(true);
            PreferenceUtils.getInstance().setClickSettingBindingStatusDot(true);
            PreferenceUtils.getInstance().setClickBindingStatusDot(true);
            PreferenceUtils.getInstance().setClickPersonFragmentBindingStatusDot(true);
            checkBindingStatus();
            AccountListActivity.newActivity(baseContext);
        });

        RxViewUtil.clickEvent(findViewById(R.id.alipay_binding), () -> {
            PhoneUtils.KKHCustomHitBuilder("账户安全_提现账号绑定", 0, "设置－编辑资料－账户安全", "设置_账号安全_支付账号绑定", null, "设置");
            affirmBindAlipay();
        });

        RxViewUtil.clickEvent(findViewById(R.id.change_password), () -> {
            PhoneUtils.KKHCustomHitBuilder("账户安全_修改密码", 0, "设置－编辑资料－账户安全", "设置_账号安全_修改密码", null, "设置");
            ChangePasswordActivity.newActivity(baseContext);
        });

    }

    private void affirmBindAlipay() {
        BindingWithdrawalsAccountActivity.newActivity(AccountSafetyActivity.this);
    }

    /**
     * Starts the screen with no extras, so initView skips the push and login handling.
     */
    public static void newActivity(Context pContext) {
        Intent intent = new Intent(pContext, AccountSafetyActivity.class);
        ActivityUtil.startActivity(pContext, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the red dot each time the screen comes back to the foreground, for example
        // after returning from AccountListActivity.
        checkBindingStatus();
        if (Constants.pushLogin) {
            if (!firstStart) {
                Constants.pushLogin = false;
                // Still being logged out on return means verification was not completed, so the
                // screen closes. A logged-in return runs setViewEvent again to attach the click
                // handlers.
                if (!ActivityUtil.isLoginUser()) {
                    AccountSafetyActivity.this.finish();
                } else {
                    AccountSafetyActivity.this.setViewEvent();
                }
            }
            firstStart = false;
        }
    }

    /**
     * Decides the red-dot visibility from the stored clicked flag and, when that flag is unset,
     * from whether the saved user name equals the saved phone.
     */
    private void checkBindingStatus() {
        boolean isClicked = PreferenceUtils.getInstance().isClickedAccountSafetyBindingStatusDot();
        if (!isClicked) {
            NewUserBean userBean = PreferenceUtils.getInstance().readNewUserInfo();
            String userName = userBean.userName;
            String userPhone = userBean.phone;
            if (TextUtils.isEmpty(userName) || !userName.equals(userPhone)) {
                findViewById(R.id.iv_red_dot).setVisibility(View.GONE);
            } else {
                findViewById(R.id.iv_red_dot).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.iv_red_dot).setVisibility(View.GONE);
        }
    }
}
