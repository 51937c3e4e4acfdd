/*
 * Full-screen popup that offers two ways to sign up: typing a phone number, which closes the popup
 * and opens phone verification, or third-party authorization through ShareSDK for WeChat, Weibo or
 * QQ. On the third-party route the popup closes itself, reports REQUEST_START to the request
 * listener and registers itself as the platform's action listener. The ShareSDK callbacks then
 * verify the account and either open third-party phone verification or log in. Each ending path
 * reports through endRequest, which sends REQUEST_LOGIN once a login has succeeded and REQUEST_END
 * otherwise. Static flags in Constants are raised before authorization and lowered on error or
 * cancel.
 */
package com.zenvoro.kkh.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.ThirdPartyUserInfo;
import com.zenvoro.kkh.bean.ThirdVerifyBean;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.init.third_party.PhoneVerificationForThirdPartyActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.MD5andKL;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;

import java.util.HashMap;

public class RedPacketLoginPop extends PopupWindow implements PlatformActionListener{
    private Context context;
    private ImageView closeIV;
    private EditText phoneET;
    private TextView commitTV;
    private TextView wxLoginTV, sinaLoginTV, qqLoginTV;
    private IPopCloseListener popCloseListener;
    private IRequestStateListener requestListener;
    /**
     * Set true only by a successful thirdLogin and never reset, so after one success every later
     * endRequest reports REQUEST_LOGIN.
     */
    private boolean isLogin = false;

    /**
     * The popup is shown as soon as it is built, so callers attach the close and request listeners
     * afterwards, while it is already visible but before any click.
     */
    public RedPacketLoginPop(Context context, View parent) {
        super();
        this.context = context;

        View view = View.inflate(context,
                R.layout.view_red_packet_login, null);
        getView(view);
        setEvent();

        setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Lets the keyboard open for the phone field, and the adjust-resize mode shrinks the popup
        // instead of covering it.
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    private void getView(View view) {
        closeIV = ((ImageView) view.findViewById(R.id.closeIV));
        phoneET = ((EditText) view.findViewById(R.id.phoneET));
        commitTV = ((TextView) view.findViewById(R.id.commitTV));
        wxLoginTV = ((TextView) view.findViewById(R.id.wxLoginTV));
        sinaLoginTV = ((TextView) view.findViewById(R.id.sinaLoginTV));
        qqLoginTV = ((TextView) view.findViewById(R.id.qqLoginTV));
    }

    private void setEvent() {
        closeIV.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("登陆注册_关闭", "登陆注册_关闭", "登陆注册");
            dismissPop();
        });
        commitTV.setOnClickListener(v -> {
            // Only the length is checked: 7 characters are rejected, while any text of 8 or more
            // characters is accepted, digits or not.
            if (phoneET.getText().toString().length() < 8) {
                ToastUtil.showToastText("请输入正确的手机号");
            } else {
                // The context is cast to Activity here, so the popup must be created with an
                // Activity context.
                UIUtils.hideKeyboard((Activity) context);
                PhoneUtils.KKHSimpleHitBuilderWithTitle("登陆注册_注册并领取新手礼包", "登陆注册_注册并领取新手礼包", "登陆注册");
                dismissPop();
                Constants.isFromClickRedPocket = true;
                PhoneVerificationActivity
                        .newActivity(getContentView().getContext(), phoneET.getText().toString());
            }
        });
        wxLoginTV.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("登陆注册_微信登陆", "登陆注册_微信登陆", "登陆注册");
            authorize(new Wechat(context));
        });
        sinaLoginTV.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("登陆注册_微博登陆", "登陆注册_微博登陆", "登陆注册");
            authorize(new SinaWeibo(context));
        });
        qqLoginTV.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("登陆注册_QQ登陆", "登陆注册_QQ登陆", "登陆注册");
            authorize(new QQ(context));
        });
    }
    /**
     * The close button, the phone submit and every third-party authorize go through here, so the
     * close listener runs before each dismissal.
     */
    public void dismissPop() {
        if (popCloseListener != null) {
            popCloseListener.onPopCloseListener();
        }
        dismiss();
    }

    /**
     * Closes the popup before authorization starts, so the ShareSDK callbacks arrive after the
     * popup is gone and report only through the request listener.
     */
    private void authorize(Platform plat) {
        dismissPop();
        if (requestListener != null) {
            requestListener.onRequestListener(IRequestStateListener.REQUEST_START);
        }
        Constants.isFromClickRedPocket = true;
        Constants.isFromMainLoginPop = true;
        // These phone-code values are the defaults, so a platform other than the three named ones
        // is tracked with them.
        String lable = "register_phone_get_code";
        String gapId = "注册_手机_获取验证码";
        if (plat.getName().equals(Wechat.NAME)) {
            lable = "register_wechat";
            gapId = "注册_微信";
        } else if (plat.getName().equals(SinaWeibo.NAME)) {
            lable = "register_weibo";
            gapId = "注册_微博";
        } else if(plat.getName().equals(QQ.NAME)) {
            lable = "register_qq";
            gapId = "注册_QQ";
        }
        PhoneUtils.KKHCustomHitBuilder(lable, 0L, "首屏－手机注册", gapId, "首屏", null);

        // An account that is already valid is removed first, so the user goes through
        // authorization again instead of reusing the stored one.
        if(plat.isValid()){
            plat.removeAccount();
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        // The user-info request comes back through onComplete, onError or onCancel with the
        // ACTION_USER_INFOR action.
        plat.showUser(null);
    }

    /**
     * The context must be a BaseActivity. On success isLogin is set before endRequest so the
     * listener receives REQUEST_LOGIN; on failure only the red-packet flag is lowered.
     */
    private void thirdLogin(String uid, String platform) {
        NewInteractionUtils.thirdLogin((BaseActivity)context, uid, platform, response -> {
            isLogin = true;
            endRequest();
        }, error -> {
            Constants.isFromClickRedPocket = false;
            endRequest();
        });
    }


    private void endRequest() {
        if (requestListener != null) {
            requestListener.onRequestListener(isLogin
                    ? IRequestStateListener.REQUEST_LOGIN : IRequestStateListener.REQUEST_END);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Only the user-info action goes on to verification; any other action just ends the
        // request.
        if (action == Platform.ACTION_USER_INFOR) {
            ToastUtil.showToastText(R.string.auth_complete);
            PlatformDb platDB = platform.getDb();
            // The saved user info holds the MD5 of the user id, while thirdVerify and thirdLogin
            // are sent the raw id.
            ThirdPartyUserInfo userInfo = new ThirdPartyUserInfo(MD5andKL.MD5(platDB.getUserId()),
                     platDB.getUserName(), platDB.getUserIcon(), platDB.getPlatformNname());
            NewInteractionUtils.thirdVerify(platDB.getUserId(), platDB.getPlatformNname(), response -> {
                ThirdVerifyBean data = response;
                // Saved before the branch, so the info is stored whether or not the account
                // already exists.
                PreferenceUtils.getInstance().setThirdUserInfo(userInfo);
                // "not_exist_user" ends the request and opens third-party phone verification,
                // while any other code goes on to log in.
                if (data.getVerifyCode().equals("not_exist_user")) {
                    endRequest();
                    PhoneVerificationForThirdPartyActivity.newActivity(context);
                } else {
                    thirdLogin(platDB.getUserId(), platDB.getPlatformNname());
                }
            }, error -> endRequest());
        } else {
            endRequest();
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Both flags raised in authorize are lowered on error, and the request is still ended
        // below.
        Constants.isFromClickRedPocket = false;
        Constants.isFromMainLoginPop = false;
        if (i == Platform.ACTION_USER_INFOR) {
            // A WeChat failure is reported as the client not being installed, and other platforms
            // get the generic error text.
            if ("Wechat".equals(platform.getName())) {
                ToastUtil.showToastText("当前设备未安装微信客户端");
            } else {
                ToastUtil.showToastText(R.string.auth_error);
            }
        }
        throwable.printStackTrace();
        endRequest();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Cancelling clears the same flags as an error and also ends the request.
        Constants.isFromClickRedPocket = false;
        Constants.isFromMainLoginPop = false;
        if (i == Platform.ACTION_USER_INFOR) {
            ToastUtil.showToastText(R.string.auth_cancel);
        }
        endRequest();
    }

    public interface IPopCloseListener {
        void onPopCloseListener();
    }

    public void setPopCloseListener(IPopCloseListener popCloseListener) {
        this.popCloseListener = popCloseListener;
    }

    public void setOnRequestStateListener(IRequestStateListener requestListener) {
        this.requestListener = requestListener;
    }

    /**
     * State codes passed to onRequestListener: 1 when authorization starts, 2 when it ends without
     * login, 3 when it ends after a login.
     */
    public interface IRequestStateListener {
        int REQUEST_START = 1;
        int REQUEST_END = 2;
        int REQUEST_LOGIN = 3;
        void onRequestListener(int state);
    }
}
