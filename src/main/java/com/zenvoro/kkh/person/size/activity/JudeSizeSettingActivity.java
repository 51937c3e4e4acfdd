/*
 * Screen opened from a push message. A logged-out user is sent to phone verification while this
 * screen waits; otherwise ClothSizeHelper.checkUserSetting runs and the screen closes. A push_id
 * also triggers a hit through PhoneUtils.KKHCustomHitBuilder. The static Constants.pushLogin flag
 * and awaitLogin tell onResume to finish the pending check once the user comes back.
 */
package com.zenvoro.kkh.person.size.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.person.size.util.ClothSizeHelper;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.PhoneUtils;

/**
 * 类名称：JudeSizeSettingActivity
 * 当前包名：com.zenvoro.kkh.person.size.activity
 * 类描述： 推送消息页面跳转推送 如果用户是未登陆或者没设置尺希直接进入到该页面
 */
public class JudeSizeSettingActivity extends BaseActivity {
    /**
     * Skips the onResume that follows creation, so the check runs only when the user returns from
     * verification.
     */
    private boolean firstStart = true;
    private boolean awaitLogin = false;
    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle =getIntent().getExtras();
        String  push_id = null;
        if (bundle != null){
            PushBean pushBean = (PushBean) bundle.getSerializable("pushBean");
            push_id = bundle.getString("push_id");
            if (!ActivityUtil.isLoginUser()){
                Constants.pushLogin = true ;
                awaitLogin = true;
                Intent intent = new Intent(this , PhoneVerificationActivity.class);
                startActivity(intent);
            }else {
                ClothSizeHelper.getInstance(this).checkUserSetting();
                finish();
            }
            // Without a push bean the flag is cleared; onResume still closes this screen on return.
            if (pushBean == null){
                Constants.pushLogin = false ;
            }
        }
        // For a push_id of "7", the hit is named "push_7" and the event is "推送消息_7".
        if (push_id != null && !push_id.isEmpty()){
            String push = "push_";
           String h =  push + push_id;
            String eve = "推送消息_" + push_id;
            PhoneUtils.KKHCustomHitBuilder(h,0L,"推送",eve,null,null);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return, a user who is still logged out just gets this screen closed; otherwise the
        // size check runs before it closes.
        if (Constants.pushLogin || awaitLogin) {
            if (!firstStart) {
                Constants.pushLogin = false;
                if (!ActivityUtil.isLoginUser()) {
                    finish();
                }else {
                    ClothSizeHelper.getInstance(this).checkUserSetting();
                    finish();
                }
            }
            firstStart = false;
        }
    }
}
