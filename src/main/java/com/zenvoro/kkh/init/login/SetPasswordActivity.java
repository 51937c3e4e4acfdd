/*
 * Finishes phone registration for a user who arrived through a third-party login. It reads the
 * phone number and zone from intent extras and the third-party profile from preferences, checks
 * the typed password and MD5-hashes it, then calls register with a nickname cut from the profile.
 * On success, register starts two calls at once: thirdBinding, which on success calls thirdLogin,
 * and uploadAvatar, which fetches, scales and uploads the profile icon. If the server rejects the
 * nickname as taken, register calls itself again with a generated name.
 */
package com.zenvoro.kkh.init.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.ThirdPartyUserInfo;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.FormatTools;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MD5andKL;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.SDLog;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetPasswordActivity extends BaseActivity {


    @ViewInject(R.id.et_password)
    private EditText etPassword;

    private String phoneNum;
    private String zone;
    /**
     * Third-party profile read once in initView. Its user name, user id and platform feed
     * registration, binding and login.
     */
    private ThirdPartyUserInfo thirdPartyUserInfo;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.set_password_activity);
        ViewUtils.inject(this);
        // Both extras are put by newActivity. They are null if the activity is started without
        // them.
        phoneNum = getIntent().getStringExtra("phoneNum");
        zone = getIntent().getStringExtra("zone");
        thirdPartyUserInfo = PreferenceUtils.getInstance(baseContext).readThirdUserInfo();
    }

    @Override
    protected void setViewEvent() {
        RxView.clickEvents(findViewById(R.id.ib_back)).
                throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(viewClickEvent -> ActivityUtil.finishActivity(baseContext));

        // throttleFirst keeps the first click and drops any others within 500 ms, so a quick
        // double tap sends only one registration.
        RxView.clickEvents(findViewById(R.id.btn_finish_register)).
                throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(viewClickEvent -> finishRegister());
    }

    private void finishRegister() {
        String password = etPassword.getText().toString();
        // The empty check comes first so an empty field gets its own message instead of the length
        // message.
        if (password.equals("")) {
            ToastUtil.showToastText(R.string.psw_can_not_be_empty);
        } else if (password.length() < 6) {
            ToastUtil.showToastText(R.string.password_length);
        } else {
            // Only this hash is sent. The same hash is passed on to thirdBinding so the binding
            // uses the registered password.
            String md5Password = MD5andKL.MD5(password);
            String userName = thirdPartyUserInfo.userName;
            // The nickname is capped at 10 characters, e.g. a 14-character third-party name keeps
            // only its first 10.
            if(userName.length()>10){
                userName = userName.substring(0,10);
            }
            register(phoneNum, md5Password, userName, zone);
        }

    }

    private void register(String phoneNum, String md5Password, String userName, String zone) {
        InteractionUtil.getInstance().phoneRegister(phoneNum, md5Password, userName, zone, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                // Binding and avatar upload are started together, and neither waits for the other.
                thirdBinding(md5Password);
                uploadAvatar();
            } else {
                //存在相同昵称
                String msg = GsonUtil.getMsg(result);
                // On a nickname clash it retries with "kkh_" plus the first 6 characters of the
                // MD5 of the current time. It keeps retrying for as long as the server reports the
                // clash.
                if(msg.equals("exist_nickname")){
                    String salt = MD5andKL.MD5(System.currentTimeMillis()+"");
                    String name = "kkh_"+salt.substring(0,6);
                    register(phoneNum,md5Password,name,zone);
                }else {
                    ToastUtil.showToastText(msg);
                }

            }
        });
    }

    /**
     * 上传头像
     */
    private void uploadAvatar() {
        // Reads the icon URL fresh from preferences instead of using the cached field.
        String userIcon = PreferenceUtils.getInstance(baseContext).readThirdUserInfo().userIcon;
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // Runs on the computation scheduler. It loads the icon URL into a bitmap and
                // scales it to 90 dp square, converted to pixels.
                Bitmap bitmap = FormatTools.zoomImage(FormatTools.returnBitMap(userIcon), UIUtils.dip2px(baseContext, 90), UIUtils.dip2px(baseContext, 90));
                subscriber.onNext(bitmap);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(bitmap -> {
            // Runs on the main thread. It writes the bitmap to a file named user_avatar and
            // uploads it, and the upload result is only logged.
            File userAvatar = FormatTools.saveBitmap2(bitmap, "user_avatar");
            InteractionUtil.getInstance().upLoadAvatar(userAvatar, result1 -> {
                SDLog.e("uploadAvatar-->", result1);
            });
        });
    }

    /**
     * 第三方绑定
     */
    private void thirdBinding(String md5Password) {
        InteractionUtil.getInstance().thirdBinding(thirdPartyUserInfo.userId, thirdPartyUserInfo.userPlatform,
                phoneNum, md5Password, thirdPartyUserInfo.userName,
                result -> {
                    Log.e("setPassword-->2", result);
                    // Success is judged by a substring match on the raw response text, not by
                    // GsonUtil.checkForSuccess.
                    if (result.contains("success")) {
                        ToastUtil.showToastText("绑定成功，正在登录");
                        thirdLogin();
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                });
    }

    /**
     * 第三方登录
     */
    private void thirdLogin() {
        // Logs in with the third-party user id and platform that the account was just bound to.
        MyhttpUtils.getInstance().thirdLogin(thirdPartyUserInfo.userId, thirdPartyUserInfo.userPlatform, baseContext);
    }


    /**
     * Entry point that carries the phone number and zone which initView reads back.
     */
    public static void newActivity(BaseActivity baseContext,String phoneNum,String zone) {
        Intent intent = new Intent(baseContext,SetPasswordActivity.class);
        intent.putExtra("phoneNum",phoneNum);
        intent.putExtra("zone",zone);
        ActivityUtil.startActivity(baseContext, intent);
    }

}
