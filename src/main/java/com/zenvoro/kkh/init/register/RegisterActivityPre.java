/*
 * Validates the values read through RegisterActivityIV, registers the account through
 * InteractionUtil, and on success saves the cookies and credentials, then logs in and uploads any
 * avatar. Control runs registeKkh, then registerKkh, uploadAvatar and autoLogin. Login and upload
 * are reached only from the success branch of the server reply.
 */
package com.zenvoro.kkh.init.register;

import android.text.TextUtils;
import android.widget.Toast;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MyCookieStore;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Description：注册页面逻辑层
 */
public class RegisterActivityPre {
    private RegisterActivityIV registerActivityIV;
    private BaseActivity mContext;

    public RegisterActivityPre(RegisterActivityIV registerActivityIV) {
        this.registerActivityIV = registerActivityIV;
        // The view must already return its activity here, because the context is cached once and
        // used for every toast and popup.
        mContext = registerActivityIV.getContext();
    }

    public void registeKkh() {
        if (TextUtils.isEmpty(registerActivityIV.getUserEmail())) {
            Toast.makeText(mContext, "请输入邮箱", Toast.LENGTH_SHORT).show();
        } else if (registerActivityIV.getUserEmail().length() <= 6) {
            Toast.makeText(mContext, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(registerActivityIV.getNickName())){
            Toast.makeText(mContext, R.string.nick_name_empty, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(registerActivityIV.getPassword())){
            Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            // 注册卡卡号
            registerKkh();
        }
    }

    private void registerKkh() {
        // Shows the network popup before the request; both the result and error callbacks dismiss
        // it.
        mContext.setPopBackgroundColor(0x77ffffff);
        mContext.setWhiteNetWorkImg();
        mContext.showNetWorkPop();

        InteractionUtil.getInstance().registerKKH(registerActivityIV.getUserEmail(), registerActivityIV.getNickName(), registerActivityIV.getPassword(), result -> {
            // The user_exist check comes first, matched as a substring of the raw reply, before
            // the generic success parse.
            if (result.contains("user_exist")) {
                ToastUtil.showToastText("该用户已经存在!");
            } else if (GsonUtil.checkForSuccess(result)) {
                // Copies the shared HTTP client's cookie store into MyCookieStore under
                // Constants.REGISTER_BY_EMAIL, then saves the email and MD5 password for later
                // logins.
                DefaultHttpClient dh = (DefaultHttpClient) MyhttpUtils.getInstance().getHttpClient();
                MyCookieStore.getInstance(mContext).setCookie(Constants.REGISTER_BY_EMAIL, dh.getCookieStore());
                PreferenceUtils.getInstance(mContext).setUserName(registerActivityIV.getUserEmail());
                PreferenceUtils.getInstance(mContext).setPassword(registerActivityIV.getPassword());
                uploadAvatar();
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
            mContext.dismissNetWorkPop();
        }, (error, msg) -> {
            mContext.dismissNetWorkPop();
        });
    }

    /**
     * 上传头像
     */
    private void uploadAvatar() {
        String avatarPath = registerActivityIV.getAvatar();
        // Login is started before the upload in both branches, and the upload's result is ignored.
        if (!TextUtils.isEmpty(avatarPath)) {
            autoLogin();
            InteractionUtil.getInstance().upLoadAvatar(avatarPath, result -> {
            });
        }else {
            autoLogin();
        }
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        // Logs in with the same email and MD5 password just registered; the last argument is
        // passed as null.
        MyhttpUtils.getInstance().loginActivity(registerActivityIV.getUserEmail(), registerActivityIV.getPassword(), mContext, null);
    }

}
