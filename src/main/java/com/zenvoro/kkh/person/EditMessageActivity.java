/*
 * Shows and edits the user's profile: the avatar, the nickname, and an entry to clothing-size
 * settings. initView wires the click handlers and logs analytics hits. getDataFromNet loads the
 * profile, copies the avatar URL into the stored user info, and calls setView to fill the views
 * and enable the avatar button. Choosing a photo opens ChangePhotoActivity with request code 12,
 * and its result goes through onActivityResult to postPhoto, which uploads the file. Saving, or a
 * successful nickname change, returns Constants.edit_message_activity as the result code to the
 * caller.
 */
package com.zenvoro.kkh.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.PersonMessageBean;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.person.size.util.ClothSizeHelper;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.CloseKeyBoard;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.regex.Pattern;

public class EditMessageActivity extends BaseActivity implements View.OnClickListener {
    private static final boolean DEBUG = true;
    private static final String TAG = EditMessageActivity.class.getSimpleName();
    /**
     * Profile shown on screen. It first comes from the "personMessage" extra, which is absent when
     * the second newActivity overload is used, and is then replaced by the server response in
     * getDataFromNet.
     */
    private PersonMessageBean mPersonMessage;
    private SimpleDraweeView mPhoto;
    private TextView mName;
    private String photoUrl;
    private RelativeLayout mSizeRelativeLayout;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_message);
        // May be null at this point; setView reads it only after a successful profile fetch has
        // replaced it.
        mPersonMessage = (PersonMessageBean) getIntent().getSerializableExtra("personMessage");
        RelativeLayout mBack = (RelativeLayout) findViewById(R.id.m_back);
        mBack.setOnClickListener(this);
        RelativeLayout save = (RelativeLayout) findViewById(R.id.save);
        save.setOnClickListener(this);
        findViewById(R.id.change_name).setOnClickListener(this);
        mSizeRelativeLayout = (RelativeLayout) findViewById(R.id.rl_size);
        mSizeRelativeLayout.setOnClickListener(this);
        mPhoto = (SimpleDraweeView) findViewById(R.id.photo);
        PhoneUtils.KKHCustomHitBuilder("setting_edit_message_change_name", 0,
                "设置－编辑资料", "设置_编辑资料_修改昵称", null, "设置");
        mName = (TextView) findViewById(R.id.user_name);
        CloseKeyBoard.setupUI(baseContext.findViewById(R.id.root_layout), baseContext);
        /*阿里推送参数*/
        Bundle bundle = getIntent().getExtras();
        String push_id = null;
        // The login check runs whenever the intent carries any extras, including the
        // "personMessage" extra from newActivity, not only on push launches. The verification
        // screen is started on top while this activity stays open.
        if (bundle != null) {
            push_id = bundle.getString("push_id");
            if (!ActivityUtil.isLoginUser()) {
                Intent intent = new Intent(this, PhoneVerificationActivity.class);
                startActivity(intent);
            }
        }
        // Only a non-empty push id produces a push analytics hit; for example, push_id "7" logs
        // the event "push_7".
        if (push_id != null && !push_id.isEmpty()) {
            PhoneUtils.KKHCustomHitBuilder("push_" + push_id, 0, "推送", "推送消息_" + push_id, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_back:
                UIUtils.hideKeyboard(baseContext);
                PhoneUtils.KKHCustomHitBuilder("setting_edit_message_back", 0,
                        "设置－编辑资料", "设置_编辑资料_返回", null, "设置");
                finish();
                break;
            case R.id.save:
                PhoneUtils.KKHCustomHitBuilder("setting_edit_message_save", 0,
                        "设置－编辑资料", "设置_编辑资料_保存", null, "设置");
                saveMessage();
                break;
            case R.id.change_name:
                DialogUtils.showCantChangeNickNameDialog(baseContext);
                break;
            case R.id.rl_size:
                // Size settings go through the ClothSizeHelper singleton, which onDestroy
                // releases.
                ClothSizeHelper.getInstance(getApplicationContext()).checkUserSetting();
                break;
            default:
                break;
        }
    }

    @Override
    public void getDataFromNet() {
        // When Constants.pushLogin is set, the fetch is skipped and the screen keeps whatever the
        // intent supplied. The error callback ignores failures.
        if (!Constants.pushLogin) {
            InteractionUtil.getInstance().getUserProfile(
                    PreferenceUtils.getInstance().readNewUserInfo().userId + "",
                    (String result) -> {
                        if (GsonUtil.checkForSuccess(result)) {
                            mPersonMessage = GsonUtil.jsonToBean(result, PersonMessageBean.class);
                            NewUserBean newUserBean = PreferenceUtils.getInstance().readNewUserInfo();
                            // Without userVO, neither the cached user info nor the views are
                            // updated, because setView reads userVO fields directly.
                            if (mPersonMessage.userVO != null) {
                                newUserBean.headpic = mPersonMessage.userVO.headpic;
                                PreferenceUtils.getInstance().setNewUserInfo(newUserBean);
                                setView();
                            }
                        } else {
                            // Failure messages are shown only to a logged-in user; otherwise the
                            // failure passes silently.
                            if (ActivityUtil.isLoginUser()) {
                                ToastUtil.showToastText(GsonUtil.getMsg(result));
                            }
                        }
                    }, (e, s) -> {
                    });
        }
    }

    private void setView() {
        // Requests a scaled variant of the avatar using the "100w" spec rather than the full-size
        // image.
        String url = FileUtils.scaleImageUrl(mPersonMessage.userVO.headpic, "100w");
        mPhoto.setImageURI(Uri.parse(url));
        mName.setText(mPersonMessage.userVO.nickname);
        // Avatar editing becomes clickable only once profile data is loaded, because the launch
        // passes the current headpic to ChangePhotoActivity.
        RxViewUtil.clickEvent(findViewById(R.id.edit_photo), () -> {
            PhoneUtils.KKHCustomHitBuilder("setting_edit_message_change_photo", 0,
                    "设置－编辑资料", "设置_编辑资料_修改头像", null, "设置");
            // request code 12 is checked in onActivityResult
            ChangePhotoActivity.newActivity(baseContext, mPersonMessage.userVO.headpic, 12);
        });
    }

    public static String stringFilter(String str) {
        String regEx = "[^a-zA-Z0-9-_\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        return p.matcher(str).replaceAll("").trim();
    }

    /**
     * Sends nothing to the server; it only reports the result code to the caller and closes the
     * screen.
     */
    private void saveMessage() {
        setResult(Constants.edit_message_activity);
        finish();
    }

    /**
     * Checks the displayed nickname in order: it must be non-empty after trimming, unchanged by
     * stringFilter, and at most 10 characters long. For example, "Tom Lee" fails the format check
     * because stringFilter would drop the space.
     */
    private void changeNickName() {
        if (TextUtils.isEmpty(mName.getText().toString().trim())) {
            ToastUtil.showToastText("昵称不能为空");
        } else {
            String editable = mName.getText().toString().trim();
            String str = stringFilter(editable.toString());
            if (!editable.equals(str)) {
                ToastUtil.showToastText("昵称格式不正确");
            } else {
                mName.setText(editable);
                if (mName.getText().toString().length() > 10) {
                    ToastUtil.showToastText("昵称长度不能超过10个字哦～");
                } else {
                    // A translucent white network overlay stays up while the request runs, and
                    // every branch of both callbacks dismisses it.
                    setPopBackgroundColor(0x77ffffff);
                    setWhiteNetWorkImg();
                    showNetWorkPop();
                    InteractionUtil.getInstance().changeNickName(mName.getText().toString(), (String result) -> {
                        String code = GsonUtil.getCode(result);
                        // Only "success" finishes the screen. "auth_fail" takes its message from
                        // the errMsg field, and any other code uses GsonUtil.getMsg.
                        if ("success".equals(code)) {
                            setResult(Constants.edit_message_activity);
                            dismissNetWorkPop();
                            finish();
                        } else if ("auth_fail".equals(code)) {
                            String errMsg = GsonUtil.getString(result, "errMsg");
                            ToastUtil.showToastText(errMsg);
                            dismissNetWorkPop();
                        } else {
                            ToastUtil.showToastText(GsonUtil.getMsg(result));
                            dismissNetWorkPop();
                        }
                    }, (e, s) -> {
                        dismissNetWorkPop();
                    });
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match, so a cancelled or unrelated result
        // leaves the avatar unchanged.
        if (requestCode == 12 && resultCode == Constants.change_photo_activity) {
            photoUrl = data.getStringExtra("photourl");
            postPhoto();
        }
    }

    /**
     * Runs only when a photo path was returned. No error callback is passed to modifyAvatar.
     */
    private void postPhoto() {
        if (photoUrl != null) {
            InteractionUtil.getInstance().modifyAvatar(photoUrl, result -> {
                if (GsonUtil.checkForSuccess(result)) {
                    String avatarUrl = GsonUtil.getString(result, "url");
                    // The server's returned URL is kept in the profile and in the stored user
                    // info, so later screens load the uploaded avatar.
                    mPersonMessage.userVO.headpic = avatarUrl;
                    NewUserBean newUserBean = PreferenceUtils.getInstance().readNewUserInfo();
                    newUserBean.headpic = avatarUrl;
                    PreferenceUtils.getInstance().setNewUserInfo(newUserBean);
                    // The view shows the local file straight away instead of downloading the
                    // returned URL.
                    mPhoto.setImageURI(Uri.parse("file://" + photoUrl));
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UIUtils.hideKeyboard(baseContext);
    }

    /**
     * Casts the context to Activity, so callers must pass an Activity. The profile bean travels as
     * a Serializable extra that initView reads back.
     */
    public static void newActivity(Context baseContext, PersonMessageBean personMessage, int requestCode) {
        Intent intent = new Intent(baseContext, EditMessageActivity.class);
        intent.putExtra("personMessage", personMessage);
        ActivityUtil.startActivityForResult((Activity) baseContext, intent, requestCode);
    }

    /**
     * Launches without a profile, so the screen stays empty until getDataFromNet succeeds.
     */
    public static void newActivity(BaseActivity baseContext, int requestCode) {
        Intent intent = new Intent(baseContext, EditMessageActivity.class);
        ActivityUtil.startActivityForResult(baseContext, intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ClothSizeHelper instance that the rl_size click obtains through
        // getInstance.
        ClothSizeHelper.getInstance(this).releaceInstance();
    }
}
