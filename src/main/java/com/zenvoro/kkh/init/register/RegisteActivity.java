/*
 * Collects a nickname, password and optional avatar for an account whose email arrives in the
 * launching intent, then hands submission to RegisterActivityPre. The presenter reads the fields
 * back through the RegisterActivityIV getters. The views must be bound in initView before the
 * presenter is built, because its constructor calls getContext. The avatar passes through
 * onActivityResult: a camera shot or gallery pick leads to a crop step, the crop's output path is
 * kept in photoPath, and getAvatar hands that path on for upload. Clicks and field focus also send
 * tracking hits through PhoneUtils.
 */
package com.zenvoro.kkh.init.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Bimp;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.MD5andKL;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.GetPhotoPop;

import java.util.regex.Pattern;

/**
 * 注册
 */
public class RegisteActivity extends BaseActivity implements RegisterActivityIV {

    private RegisterActivityPre registerActivityPre;
    private GetPhotoPop getPhotoPop;
    private EditText nickName;
    private EditText userPassword;
    /**
     * Output Uri set by the camera listener; it is read back when the TAKE_PHOTO result arrives,
     * to start cropping.
     */
    private Uri photoUri;
    /**
     * Crop output path, set as soon as cropping starts and reset to null if the crop is cancelled,
     * so getAvatar then returns an empty string.
     */
    private String photoPath;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_registe);
        nickName = (EditText) findViewById(R.id.user_name);
        userPassword = (EditText) findViewById(R.id.et_password);
        registerActivityPre = new RegisterActivityPre(this);
    }

    /**
     * Strips every character outside ASCII letters, digits and the U+4E00–U+9FA5 ideograph range,
     * then trims. For example, "ab c!" becomes "abc", which differs from the input, so the submit
     * handler rejects that nickname.
     */
    public static String stringFilter(String str) {
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        return p.matcher(str).replaceAll("").trim();
    }

    @Override
    protected void setViewEvent() {
        RxViewUtil.clickEvent(findViewById(R.id.ib_back), () -> {
            PhoneUtils.KKHCustomHitBuilder("register_input_info_back", 0, "首屏－邮箱注册／手机注册", "注册_完善个人信息_返回",
                    "首屏－手机注册", "首屏－手机注册");
            ActivityUtil.finishActivity(this.baseContext);
        });
        RxViewUtil.clickEvent(findViewById(R.id.iv_to_agreement), () -> {
            toAgreement();
        });
        RxViewUtil.clickEvent(findViewById(R.id.ib_registe_kkh), () -> {
            // Checks run in this order and show one toast at a time. Length is measured on the
            // trimmed password, so six spaces are caught as empty.
            if (nickName.getText().toString().trim().isEmpty()) {
                ToastUtil.showToastText(R.string.nick_name_empty);
            } else if (userPassword.getText().toString().trim().isEmpty()) {
                ToastUtil.showToastText(R.string.input_password);
            } else if (userPassword.getText().toString().trim().length() < 6) {
                ToastUtil.showToastText(R.string.password_length);
            } else {
                PhoneUtils.KKHCustomHitBuilder("register_input_info_complete", 0, "首屏－手机注册／邮箱注册", "注册_完善个人信息_完成注册",
                        "首屏－手机注册", "首页");
                String name = nickName.getText().toString().trim();
                String nowString = stringFilter(name.toString());
                if (!name.equals(nowString)) {
                    ToastUtil.showToastText("昵称格式不正确");
                } else {
                    // Writes the trimmed name back so that getNickName, which does not trim, hands
                    // the presenter the same value that passed the filter.
                    nickName.setText(name);
                    registerActivityPre.registeKkh();
                }
            }
        });
        RxViewUtil.clickEvent(findViewById(R.id.photo), () -> {
            getPhoto();
            PhoneUtils.KKHCustomHitBuilder("register_input_info_headpic", 0, "首屏－手机注册／邮箱注册", "注册_完善个人信息_头像",
                    "首屏－手机注册", null);
        });
        nickName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    PhoneUtils.KKHCustomHitBuilder("register_input_info_nickname", 0, "首屏－邮箱注册／手机注册", "注册_完善个人信息_昵称",
                            "首屏－手机注册", null);
                }
            }
        });
        userPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    PhoneUtils.KKHCustomHitBuilder("register_input_info_password", 0, "首屏－手机注册／邮箱注册", "注册_完善个人信息_密码",
                            "首屏－手机注册", null);
                }
            }
        });
    }


    private void getPhoto() {
        // Built once and reused across taps on the photo button.
        if (getPhotoPop == null) {
            getPhotoPop = new GetPhotoPop(baseContext);
        }
        getPhotoPop.show();
        //设置监听
        getPhotoPop.setSelectPictureListener(() -> {
            FileUtils.getPicture(baseContext);
        });

        getPhotoPop.setSelectTakePhotoListener(() -> {
            // The camera result handler locates the picture through this saved Uri rather than
            // through the result intent.
            photoUri = FileUtils.getPhoto(baseContext);
        });
    }

    @Override
    public BaseActivity getContext() {
        return this;
    }

    @Override
    public String getUserEmail() {
        return getIntent().getStringExtra("email");
    }

    @Override
    public String getNickName() {
        return nickName.getText().toString();
    }

    @Override
    public String getPassword() {
        // Passes the untrimmed field text through MD5andKL.MD5, so the presenter sends and stores
        // only this result, never the typed text.
        return MD5andKL.MD5(userPassword.getText().toString());
    }

    @Override
    public String getAvatar() {
        // Returns an empty string rather than null when no crop has produced a path, which the
        // presenter treats as no avatar.
        return !TextUtils.isEmpty(photoPath)?photoPath:"";
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 拍照selectTakePhotoListener
        if (resultCode == RESULT_OK && requestCode == Constants.TAKE_PHOTO) {
            // Camera result: starts cropping the captured image and keeps the path the crop will
            // write to.
            photoPath = FileUtils.startPhotoZoom(baseContext, photoUri);
        }
        // 裁剪
        if (requestCode == Constants.CLIP_PHOTO) {
            if (resultCode == RESULT_OK && null != data) {
                // Loads the cropped file from photoPath and frames it at 480x480, with a border
                // 1.6 times the R.dimen.dp dimension, before showing it on the photo button.
                Bitmap bitmap = Bimp.getLoacalBitmap(photoPath);
                bitmap = Bimp.createFramedPhoto(480, 480, bitmap, (int) (getResources().getDimension(R.dimen.dp) * 1.6f));
                ((ImageView) findViewById(R.id.photo)).setImageBitmap(bitmap);
            } else {
                // A cancelled or failed crop clears the path, so no avatar is uploaded.
                photoPath = null;
            }
        }
        // 相册
        if (requestCode == Constants.RESULT_LOAD_IMAGE) {
            if (resultCode == RESULT_OK && null != data) {
                Uri uri = data.getData();
                if (uri != null) {
                    // Gallery pick: the chosen image's Uri goes through the same crop step as a
                    // camera photo.
                    photoPath = FileUtils.startPhotoZoom(baseContext, uri);
                }
            }
        }
    }

    /**
     * 跳隐私权协议
     */
    public void toAgreement() {
        Uri uri = Uri.parse("http://www.policy-site.example/app/policy.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * 开启注册页面
     */
    public static void newActivity(BaseActivity baseContext, String email) {
        Intent intent = new Intent(baseContext, RegisteActivity.class);
        intent.putExtra("email", email);
        // Started for result with request code 100; the email extra is the value getUserEmail
        // reads back.
        baseContext.startActivityForResult(intent, 100);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends the same back hit as the on-screen back button, after the default handling has
        // run.
        PhoneUtils.KKHCustomHitBuilder("register_input_info_back", 0, "首屏－邮箱注册／手机注册", "注册_完善个人信息_返回",
                "首屏－手机注册", "首屏－手机注册");
    }
}
