/*
 * Shows which sign-in identities (email, phone, WeChat, QQ, Sina Weibo) are linked to the current
 * user, and lets the user link the missing ones. After a fresh login, the returned user record is
 * masked and drawn by setView. Rows already linked are shown grey and made unclickable, while the
 * rest show a red "bind now" prompt. Tapping a social row opens a reminder dialog, then ShareSDK
 * authorization; the result arrives in onComplete, which binds on the server, reloads the
 * linked-account list, caches it and redraws. The userBean field is shared by every step and
 * replaced after each successful login or refresh.
 */
package com.zenvoro.kkh.person.AccountBinding;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.ThirdPartyUserInfo;
import com.zenvoro.kkh.bean.ThirdUserBean;
import com.zenvoro.kkh.bean.ThirdUserInfo;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InitUtils;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MD5andKL;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.HeadView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;

/**
 * 账户绑定
 */
public class AccountListActivity extends BaseActivity implements PlatformActionListener {

    @ViewInject(R.id.email_account)
    private TextView emailNum;
    @ViewInject(R.id.phone_num)
    private TextView phoneNum;
    @ViewInject(R.id.wechat_name)
    private TextView wechatName;
    @ViewInject(R.id.qq_name)
    private TextView qqName;
    @ViewInject(R.id.sina_name)
    private TextView sinaName;

    /**
     * Current user record: seeded from preferences in initView, replaced by each login reply, and
     * updated in its thirds list after a binding.
     */
    private NewUserBean userBean;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Views must be injected right after the layout is set, because every later step writes to
        // the injected TextViews.
        setContentView(R.layout.activity_account_list);
        ViewUtils.inject(this);
        ShareSDK.initSDK(baseContext);
        // Cached copy only; the screen is not drawn from it until a login reply arrives in
        // getDataFromNet.
        userBean = PreferenceUtils.getInstance(baseContext).readNewUserInfo();
        new InitUtils(this).initSMSSKD();
    }

    @Override
    public void getDataFromNet() {
        // Logs in again to get a current user record rather than trusting the cache.
        String name = PreferenceUtils.getInstance(baseContext).getUserName();
        String pwd = PreferenceUtils.getInstance(baseContext).getPassword();
        // An empty stored password selects login with the saved third-party user id and platform;
        // otherwise name and password are used.
        if (TextUtils.isEmpty(pwd)) {//如果用户密码为空 第三方登录
            ThirdPartyUserInfo thirdUserInfo = PreferenceUtils.getInstance(baseContext).readThirdUserInfo();
            String userId = thirdUserInfo.userId;
            String platform = thirdUserInfo.userPlatform;
            InteractionUtil.getInstance().thirdLogin(userId, platform, MyhttpUtils.getInstance(), new InteractionUtil.InteractionSuccessListener() {
                @Override
                public void onSuccess(String result) {
                    if (GsonUtil.checkForSuccess(result)) {
                        userBean = GsonUtil.jsonToBean(result, NewUserBean.class);
                        setView();
                    }
                }
            });

        } else {
            InteractionUtil.getInstance().login(name, pwd, MyhttpUtils.getInstance(), new InteractionUtil.InteractionSuccessListener() {
                @Override
                public void onSuccess(String result) {
                    // This branch tests success by a substring match on the raw reply, while the
                    // third-party branch uses GsonUtil.checkForSuccess.
                    if (result.contains("success")) {
                        userBean = GsonUtil.jsonToBean(result, NewUserBean.class);
                        setView();
                    }
                }

            }, new InteractionUtil.InteractionFailureListener() {
                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });

        }
    }

    /**
     * Masks the email local part and the phone number, chooses which of the two rows shows the
     * account, then redraws the three social rows from userBean.thirds.
     */
    private void setView() {
        String userName = userBean.userName;
        String phone = userBean.phone;
        String account;
        if (userName.contains("@")) {
            String str[] = userName.split("@");
            String starStr = "";
            if (str[0].length() <= 2) {
                account = userName;
            } else {
                int i = str[0].length() - 2;
                String subStr = str[0].substring(0, 1);
                String subStr2 = str[0].substring(str[0].length() - 1, str[0].length());
                for (int j = 0; j < i; j++) {
                    starStr += "*";
                }
                account = subStr + starStr + subStr2 + "@" + str[1];
            }
        } else {
            account = userName;
        }
        // Phones longer than five characters keep the first three and last two digits. For
        // example, "13812345678" (length 11) gets 6 stars and becomes "138******78". Shorter
        // values are shown as is.
        int i = phone.length();
        String phoneNumber = phone;
        String star = "";
        if (i > 5) {
            String subStr = phone.substring(0, 3);
            String subStr2 = phone.substring(phone.length() - 2, phone.length());
            for (int j = 0; j < i - 5; j++) {
                star += "*";
            }
            phoneNumber = subStr + star + subStr2;
        }
        String userName1 = PreferenceUtils.getInstance(baseContext).getUserName();

        // When the login name and the phone field are the same value, only one identity exists. An
        // "@" sends it to the email row and leaves the phone row as a clickable "bind now";
        // otherwise the reverse.
        if (userName.equals(phone)) {
            if (phone.contains("@")) {
                emailNum.setText(account);
                emailNum.setClickable(false);
                resetView(phoneNum);
            } else {
                phoneNum.setText(phoneNumber);
                phoneNum.setClickable(false);
                resetView(emailNum);
            }
        } else {
            // With distinct name and phone, both rows are filled and locked; the two branches set
            // the same text.
            if (userName1.contains("@")) {
                phoneNum.setText(phoneNumber);
                emailNum.setText(account);
            } else {
                phoneNum.setText(phoneNumber);
                emailNum.setText(account);
            }
            emailNum.setClickable(false);
            phoneNum.setClickable(false);

        }


        // All three social rows start unbound, so a platform missing from the list, or a null
        // list, ends up showing "bind now".
        resetView(wechatName);
        resetView(qqName);
        resetView(sinaName);
        List<ThirdUserInfo> list = userBean.thirds;
        if (list != null) {
            // Entries are matched by exact platform name. An empty nickname counts as unbound, and
            // when a platform appears more than once the last entry wins.
            for (int j = 0; j < list.size(); j++) {
                String jingu_id = list.get(j).platformName;
                if (jingu_id.equals("Wechat")) {
                    if (list.get(j).nickname.isEmpty()) {
                        resetView(wechatName);
                    } else {
                        setPlatformBinded(wechatName, list.get(j).nickname);
                    }
                }
                if (jingu_id.equals("QQ")) {
                    if (list.get(j).nickname.isEmpty()) {
                        resetView(qqName);
                    } else {
                        setPlatformBinded(qqName, list.get(j).nickname);

                    }

                }
                if (jingu_id.equals("SinaWeibo")) {
                    if (list.get(j).nickname.isEmpty()) {
                        resetView(sinaName);
                    } else {
                        setPlatformBinded(sinaName, list.get(j).nickname);
                    }
                }
            }
        }
    }

    /**
     * 第三方账号点击绑定后
     *
     * @param textView 平台名字text
     * @param nickName 帐号名字
     */
    private void setPlatformBinded(TextView textView, String nickName) {
        // Marks a row as linked: shows the nickname, greys the text and makes the row unclickable.
        textView.setText(nickName);
        textView.setTextColor(Color.parseColor("#8c8c8c"));
        textView.setClickable(false);
    }

    /**
     * 恢复绑定状态
     *
     * @param wechatName 平台名字text
     */
    private void resetView(TextView wechatName) {
        // Marks a row as not linked: red "bind now" text and a clickable row, so a tap can start
        // binding.
        wechatName.setText("马上绑定");
        wechatName.setTextColor(Color.parseColor("#fe7167"));
        wechatName.setClickable(true);
    }

    private void authorize(Platform plat) {
        // Any account already stored by the SDK for this platform is removed first, so the user
        // authorizes afresh instead of reusing an old session.
        if (plat.isValid()) {
            plat.removeAccount();
        }
        // This activity receives the result; showUser starts authorization and the user-info fetch
        // that ends in onComplete, onError or onCancel.
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    private void ShowWeChatBindingRemindDialog() {//微信绑定
        // Authorization starts only from the dialog's confirm callback; a fresh platform object is
        // built on each confirm.
        DialogUtils.showWechatBindingRemind(baseContext, () -> {
            authorize(new Wechat(baseContext));
        });
    }

    private void ShowSinaBindingRemindDialog() {//新浪绑定
        DialogUtils.showSinaBindingRemind(baseContext, () -> {
            authorize(new SinaWeibo(baseContext));
        });
    }

    private void ShowQQBindingRemindDialog() {//qq绑定
        DialogUtils.showQQBindingRemind(baseContext,
                () -> {
                    authorize(new QQ(baseContext));
                });
    }

    private void ShowEmailRemindDialog(String s) { //绑定邮箱
        // Confirming opens the email binding screen, handed the value this method receives.
        DialogUtils.showEmailBindingRemind(baseContext, () -> EmailBindingActivity.newActivity(baseContext, s));
    }

    private void ShowRemindDialog(String tel) {//绑定手机号
        // Confirming opens the phone binding screen, handed the value this method receives.
        DialogUtils.showBindingRemind(baseContext, () -> PhoneBindingActivity.newActivity(baseContext, tel));
    }


    @Override
    protected void setViewEvent() {
        ((HeadView) findViewById(R.id.head_view)).setLeftClickListener(() -> {  //返回键
            // Each handler first logs an analytics hit with its own event key, then does its
            // action.
            PhoneUtils.KKHCustomHitBuilder("setting_binding_account_back", 0L,"设置－账户安全－账户绑定", "设置_账号安全_账号绑定_返回", null, "设置");

            ActivityUtil.finishActivity(baseContext);
            UIUtils.hideKeyboard(baseContext);
        });
        RxViewUtil.clickEvent(qqName, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("setting_binding_qq", 0L,"设置－账户安全－账户绑定", "设置_账号安全_账号绑定_QQ", null, "设置");
                ShowQQBindingRemindDialog();
            }
        });
        RxViewUtil.clickEvent(wechatName, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("setting_binding_wx", 0L,"设置－账户安全－账户绑定", "设置_账号安全_账号绑定_微信", null, "设置");
                ShowWeChatBindingRemindDialog();
            }
        });
        RxViewUtil.clickEvent(sinaName, new RxViewUtil.ClickEvent() {

            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("setting_binding_wb", 0L,"设置－账户安全－账户绑定", "设置_账号安全_账号绑定_微博", null, "设置");
                ShowSinaBindingRemindDialog();
            }
        });
        RxViewUtil.clickEvent(phoneNum, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("setting_binding_phone", 0L,"设置－账户安全－账户绑定", "设置_账号安全_账号绑定_手机号", null, "设置");
                // The phone row passes userBean.userName on to the phone binding screen.
                ShowRemindDialog(userBean.userName);
            }
        });
        RxViewUtil.clickEvent(emailNum, new RxViewUtil.ClickEvent() {

            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("setting_binding_email", 0L,"设置－账户安全－账户绑定", "设置_账号安全_账号绑定_邮箱", null, "设置");

                // The email row passes userBean.phone on to the email binding screen.
                ShowEmailRemindDialog(userBean.phone);
            }
        });
    }

    /**
     * Static launcher so callers need not build the Intent themselves.
     */
    public static void newActivity(BaseActivity baseContext) {
        Intent intent = new Intent(baseContext, AccountListActivity.class);
        ActivityUtil.startActivity(baseContext, intent);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only action code 8 is handled; other completed actions are ignored.
        if (i == 8) {
            PlatformDb platdb = platform.getDb();
            // The platform user id is sent MD5-hashed, together with the nickname and the SDK's
            // user name, which is held in the variable named token.
            String jingu_id = platdb.getUserId();
            String nickname = platdb.getPlatformNname();
            String token = platdb.getUserName();
            InteractionUtil.getInstance().thirdBindingHasLogin(MD5andKL.MD5(jingu_id), nickname, token, new InteractionUtil.InteractionSuccessListener() {
                @Override
                public void onSuccess(String result) {
                    // A failed binding only shows the server message; the linked-account list is
                    // still reloaded below.
                    if (!GsonUtil.checkForSuccess(result)) {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                    //请求刷新第三方账号数据
                    InteractionUtil.getInstance().getThirdUserInfo(new InteractionUtil.InteractionSuccessListener() {
                        @Override
                        public void onSuccess(String result) {
                            if (result.contains("success")) {
                                ThirdUserBean jsonToBean = GsonUtil.jsonToBean(result, ThirdUserBean.class);
                                // Only the thirds list is replaced; it is saved back to
                                // preferences before the redraw, so the cached user record stays
                                // in step with the screen.
                                userBean.thirds = jsonToBean.thirds;
                                PreferenceUtils.getInstance(baseContext).setNewUserInfo(userBean);
                                setView();
                            } else {
                                ToastUtil.showToastText(GsonUtil.getMsg(result));
                            }
                        }
                    });
                }
            });
        }

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // For action 8, WeChat errors show a "WeChat client not installed" message and other
        // platforms a generic auth error. The stack trace is printed in every case.
        if (i == 8) {
            if ("Wechat".equals(platform.getName())) {
                ToastUtil.showToastText("当前设备未安装微信客户端");
            } else {
                ToastUtil.showToastText(R.string.auth_error);
            }
        }
        throwable.printStackTrace();

    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Cancellation shows a message only for action 8, matching onComplete and onError.
        if (i == 8) {
            ToastUtil.showToastText(R.string.auth_cancel);
        }
    }

    @Override
    protected void onDestroy() {
        // The SDK started in initView is stopped here, before the base class tears down the
        // activity.
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

}
