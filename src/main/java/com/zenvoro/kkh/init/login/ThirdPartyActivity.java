/*
 * Shows a user arriving from a third-party login their avatar and a greeting built from the stored
 * third-party profile. It offers two choices: fast phone registration or binding to an existing
 * account. Each choice records an analytics hit and then opens its screen. Leaving through the
 * back button or the system back key clears the stored profile, which SetPasswordActivity reads.
 */
package com.zenvoro.kkh.init.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.ThirdPartyUserInfo;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ThirdPartyActivity extends BaseActivity {


    @ViewInject(R.id.iv_avatar)
    private ImageView ivAvatar;

    @ViewInject(R.id.tv_name)
    private TextView tvName;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.third_party_activity);
        ViewUtils.inject(this);

        ThirdPartyUserInfo userInfo = PreferenceUtils.getInstance(baseContext).readThirdUserInfo();
        ImageLoader.getInstance().displayImage(userInfo.userIcon,ivAvatar);
        String platName = "";
        // Known platform ids map to display names. Any other value leaves platName empty, so the
        // greeting shows no platform.
        if("QQ".equals(userInfo.userPlatform)) {
            platName = "QQ";
        }else if("SinaWeibo".equals(userInfo.userPlatform)){
            platName = "微博";
        } else if("Wechat".equals(userInfo.userPlatform)){
            platName = "微信";
        }

        tvName.setText(String.format("亲爱的%s用户：%s",platName,userInfo.userName));
    }

    @Override
    protected void setViewEvent() {
        // The stored profile is kept here, because the registration flow reads it later.
        RxViewUtil.clickEvent(findViewById(R.id.btn_register), () -> {
            PhoneUtils.KKHCustomHitBuilder("third_fast_register", 0, "首屏－登录/注册－第三方", "第三方_快速注册", "首屏－注册", "手机注册");
            FastRegisterActivity.newActivity(baseContext);
        });

        RxViewUtil.clickEvent(findViewById(R.id.btn_binding), () -> {
            PhoneUtils.KKHCustomHitBuilder("third_bind", 0, "首屏－登录/注册－第三方", "第三方_绑定", "首屏－注册", "绑定空空狐帐号");
            ThirdPartyBindingKkhAccountActivity.newActivity(baseContext);
        });

        RxViewUtil.clickEvent(findViewById(R.id.ib_back), () -> {
            ActivityUtil.finishActivity(baseContext);
            // Clears the stored profile once leaving, so later screens no longer see this
            // third-party login.
            PreferenceUtils.getInstance(baseContext).setThirdUserInfo(null);
            //第三方_返回
            PhoneUtils.KKHCustomHitBuilder("third_back", 0, "首屏－登录/注册－第三方", "第三方_返回", "首屏－注册", "首屏－注册");
        });
    }

    public static void newActivity(BaseActivity baseContext) {
        Intent intent = new Intent(baseContext,ThirdPartyActivity.class);
        ActivityUtil.startActivity(baseContext, intent);
    }

    @Override
    public void onBackPressed() {
        // Mirrors the ib_back handler, so the system back key also clears the profile and logs the
        // same "third_back" hit.
        super.onBackPressed();
        PreferenceUtils.getInstance(baseContext).setThirdUserInfo(null);
        //第三方_返回
        PhoneUtils.KKHCustomHitBuilder("third_back", 0, "首屏－登录/注册－第三方", "第三方_返回", "首屏－注册", "首屏－注册");
    }
}
