/*
 * Collects a nickname, password and optional avatar to finish a phone-number sign-up whose number
 * and zone arrive as intent extras. The register button runs validation in checkMessage, which
 * leads to registerByPhone; that sends the request and, on success, stores credentials, uploads
 * any avatar and logs in. The avatar comes from a GetPhotoPop choice, then a crop step reported
 * back through onActivityResult, which leaves the cropped file path in photoPath. Other handlers
 * only log analytics events or close the screen.
 */
package com.zenvoro.kkh.init.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MD5andKL;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PostFileUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.TextWatcherAdapter;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.CustomRegisterDialog;
import com.zenvoro.kkh.view.GetPhotoPop;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.http.okhttp.bean.BaseBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneRegisterActivity extends BaseActivity {

    /**
     * Limit on the nickname's weighted length, where a CJK character counts as 2 and other
     * single-byte characters as 1.
     */
    private static final int TEXT_MAX = 20;
    private SimpleDraweeView takePhoto;
    private EditText nickEditText;
    private EditText pswEditText;
    private String nickName;
    private String password;
    private GetPhotoPop getPhotoPop;
    /**
     * Destination of a camera capture, kept between launching the camera and its result so it can
     * be passed to the crop step.
     */
    private Uri photoUri;
    /**
     * Path of the cropped avatar file; null or empty means no avatar is uploaded after
     * registering.
     */
    private String photoPath;
    /**
     * Both extras default to empty strings and are overwritten from the launching intent in
     * initView.
     */
    private String phoneNum = "";
    private String zone = "";

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_register);
        phoneNum = getIntent().getStringExtra("phoneNum");
        zone = getIntent().getStringExtra("zone");
        // Both values are required for registration, so the screen closes when either extra is
        // empty.
        if (phoneNum.equals("") || zone.equals("")) {
            finish();
        }
        takePhoto = (SimpleDraweeView) findViewById(R.id.photo);
        nickEditText = (EditText) findViewById(R.id.ed_nick_name);
        pswEditText = (EditText) findViewById(R.id.ed_password);

        //限制输入的字数
        nickEditText.addTextChangedListener(new TextWatcherAdapter() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The selection is read before any deletion so the character just typed, left of
                // the cursor, can be removed.
                int selectionStart = nickEditText.getSelectionStart();
                int selectionEnd = nickEditText.getSelectionEnd();
                int count = 0;
                //统计汉字个数
                String regEx = "[\u4e00-\u9fa5]+";
                Pattern p = Pattern.compile(regEx);
                // Counts the characters in the basic CJK range one at a time, because the regex is
                // matched against single-character substrings.
                for (int i = 0; i < temp.length(); i++) {
                    String ss = temp.toString().substring(i, i + 1);
                    Matcher m = p.matcher(ss);
                    if (m.matches()) {
                        count++;
                    }
                }
                //将汉字和字母个数分别计数，汉字字符按2个字节进行计算
                if (temp.toString().getBytes().length - count > TEXT_MAX) {

                    // Removes the character before the cursor, then resets the text and moves the
                    // cursor to the end; the resulting text change runs this check again.
                    s.delete(selectionStart - 1, selectionEnd);
                    nickEditText.setText(s);
                    nickEditText.setSelection(nickEditText.getText().length());
                }
            }
        });
    }

    @Override
    protected void setViewEvent() {
        RxViewUtil.clickEvent(findViewById(R.id.phone_register_btn), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                // Analytics is logged on every tap, whether or not validation lets the
                // registration go ahead.
                checkMessage();
                PhoneUtils.KKHCustomHitBuilder("register_input_info_complete", 0, "首屏－手机注册／邮箱注册", "注册_完善个人信息_完成注册","首屏－手机注册","首页");
            }
        });
        RxViewUtil.clickEvent(findViewById(R.id.photo), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("register_input_info_headpic", 0, "首屏－手机注册／邮箱注册", "注册_完善个人信息_头像","首屏－手机注册",null);
                getPhoto();
            }
        });
        RxViewUtil.clickEvent(findViewById(R.id.ib_back), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("register_input_info_back", 0, "首屏－邮箱注册／手机注册", "注册_完善个人信息_返回","首屏－手机注册","首屏－手机注册");
                finish();
            }
        });
        nickEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    PhoneUtils.KKHCustomHitBuilder("register_input_info_nickname", 0, "首屏－邮箱注册／手机注册", "注册_完善个人信息_昵称","首屏－手机注册",null);
                }
            }
        });
        pswEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    PhoneUtils.KKHCustomHitBuilder("register_input_info_password", 0, "首屏－手机注册／邮箱注册", "注册_完善个人信息_密码","首屏－手机注册",null);
                }
            }
        });
    }

    private void checkMessage() {
        // Checks run in order and stop at the first failure: empty nickname, empty password, then
        // a trimmed password under 6 characters.
        if (nickEditText.getText().toString().trim().isEmpty()) {
            ToastUtil.showToastText(R.string.nick_name_empty);
        } else if (pswEditText.getText().toString().trim().isEmpty()) {
            ToastUtil.showToastText(R.string.psw_can_not_be_empty);
        } else if (pswEditText.getText().toString().trim().length() < 6) {
            ToastUtil.showToastText(R.string.password_length);
        } else {
            UIUtils.hideKeyboard(PhoneRegisterActivity.this);
            String nickName = nickEditText.getText().toString().trim();
            //先过滤一下名
            String disPlayName = stringFilter(nickName.toString());
            // If filtering changed the name, e.g. "Tom!" becomes "Tom", a dialog is shown instead
            // of registering; only names that survive filtering unchanged are sent.
            if (!nickName.equals(disPlayName)) {
                showRegisterDialogForName();
            } else {
                // Writes back the trimmed name because registerByPhone reads the nickname from the
                // field again.
                nickEditText.setText(nickName);
                registerByPhone();
            }
        }
    }

    /*过滤后名字不符合要求弹出dialog提示*/
    private void showRegisterDialogForName() {
        DialogUtils.showRegisterDialogForName(baseContext);
    }

    /*获取照片*/
    private void getPhoto() {
        UIUtils.hideKeyboard(baseContext, takePhoto);
        // The popup is created on first use and reused afterwards; its listeners are set again on
        // each call.
        if (getPhotoPop == null) {
            getPhotoPop = new GetPhotoPop(baseContext);
        }
        getPhotoPop.show();
        getPhotoPop.setSelectPictureListener(new GetPhotoPop.SelectPictureListener() {
            @Override
            public void selectPicture() {
                FileUtils.getPicture(baseContext);
            }
        });
        getPhotoPop.setSelectTakePhotoListener(new GetPhotoPop.SelectTakePhotoListener() {
            @Override
            public void takePhtoto() {
                // Only the returned URI is stored here; the capture result arrives later in
                // onActivityResult.
                photoUri = FileUtils.getPhoto(baseContext);
            }
        });
    }

    /*名字过滤*/
    public static String stringFilter(String str) {
        String regEx = "[^a-zA-Z0-9-_\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        return p.matcher(str).replaceAll("").trim();
    }

    /*手机号注册*/
    private void registerByPhone() {
        nickName = nickEditText.getText().toString().trim();
        password = pswEditText.getText().toString().trim();
        setPopBackgroundColor(0x00FFFFFF);
        setWhiteNetWorkImg();
        showNetWorkPop();
        // The value returned by MD5andKL.MD5 is sent instead of the raw password and is the same
        // value saved to preferences on success.
        final String MD5Password = MD5andKL.MD5(password);
        InteractionUtil.getInstance().phoneRegister(phoneNum, MD5Password, nickName, zone, new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String result) {
                // On a success response the phone number and transformed password are persisted
                // before logging in, since the login call reads the password back from
                // preferences.
                if (GsonUtil.checkForSuccess(result)) {
                    PreferenceUtils.getInstance().setUserName(phoneNum);
                    PreferenceUtils.getInstance().setPassword(MD5Password);
                    if (!TextUtils.isEmpty(photoPath)) {
                        // The avatar upload happens only after the account exists; its success and
                        // error callbacks do nothing, so registration continues whatever the
                        // upload result.
                        PostFileUtils.upLoadAvatar(photoPath, new NewInteractionUtils.RequestCompletedListener<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean bean) {
                            }
                        }, new NewInteractionUtils.RequestErrorListener() {
                            @Override
                            public void onError(BaseBean baseBean) {
                            }
                        });
                    }
                    ToastUtil.showToastText("注册成功!");
                    PreferenceUtils.getInstance().setIsRegister(true);
                    // Logs in straight away with the stored credentials so the new user does not
                    // have to sign in by hand.
                    MyhttpUtils.getInstance().loginActivity(phoneNum, PreferenceUtils.getInstance().getPassword(), baseContext, null);
                } else {
                    // On failure the server's message is shown in a dialog and the loading popup
                    // is removed so the user can edit and retry.
                    showRegisterDialogForName1(result);
                    dismissNetWorkPop();
                }
            }
        });
    }
    private void showRegisterDialogForName1(String result) {
        CustomRegisterDialog customDialg = new CustomRegisterDialog(baseContext);
        customDialg.show();
        customDialg.setMyMessage(GsonUtil.getMsg(result));
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful camera capture is passed to the crop step, which returns the path the
        // cropped image will be written to.
        if (resultCode == RESULT_OK && requestCode == Constants.TAKE_PHOTO) {
            photoPath = FileUtils.startPhotoZoom(baseContext, photoUri);
        }
        // When cropping succeeds the preview shows the cropped file; when it is cancelled or
        // returns no data the path is cleared so nothing is uploaded.
        if (requestCode == Constants.CLIP_PHOTO) {
            if (resultCode == RESULT_OK && data != null) {
                takePhoto.setImageURI(Uri.parse("file://" + photoPath));
            } else {
                photoPath = null;
            }
        }
        // A picture chosen from the gallery goes through the same crop step as a camera capture.
        if (requestCode == Constants.RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            Uri uriData = data.getData();
            if (null != uriData) {
                photoPath = FileUtils.startPhotoZoom(baseContext, uriData);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // photoUri is saved so the camera result can still be cropped if the activity is recreated
        // while the camera is open.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    /**
     * Launches this screen with the extras that initView requires; an empty zone or number closes
     * it at once.
     */
    public static void newActivity(BaseActivity baseContext, String zone, String phoneNum) {
        Intent intent = new Intent(baseContext, PhoneRegisterActivity.class);
        intent.putExtra("zone", zone);
        intent.putExtra("phoneNum", phoneNum);
        baseContext.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logs the same back event as the on-screen back button.
        PhoneUtils.KKHCustomHitBuilder("register_input_info_back", 0, "首屏－邮箱注册／手机注册", "注册_完善个人信息_返回","首屏－手机注册","首屏－手机注册");
        finish();
    }

    // 隐私协议link
    public void toAgreement() {
        Uri uri = Uri.parse("http://www.app-vendor.example/app/policy.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
