/*
 * Shows and edits the signed-in user's own profile: avatar, signature, location, notice and
 * clothing size. The profile comes in as the "personMessage" extra and is replaced by the server
 * copy when getDataFromNet succeeds; that success path fills the address text and calls setView.
 * setView shows the avatar, name and signature, wires the avatar button and adds the signature
 * counter. The photo and location screens report back through onActivityResult, and a new avatar
 * is uploaded straight away. Save posts only the signature and then finishes; Back asks for
 * confirmation if the signature was touched.
 */
package com.zenvoro.kkh.person.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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
import com.zenvoro.kkh.utils.InternetBridge;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PostFileUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 *  个人信息编辑    头像 姓名 个性签名
 */
public class EditMessageActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = EditMessageActivity.class.getSimpleName();
    private static final boolean DEBUG = true;
    /**
     * Holds the intent extra at first, then the parsed server response; it may be null, so the
     * click handlers check it before reading fields.
     */
    private PersonMessageBean mPersonMessage;
    /**
     * Local file path returned by ChangePhotoActivity; postPhoto uploads it and uses the same path
     * for the on-screen preview.
     */
    private String photoUrl;
    private TextView mName;
    private SimpleDraweeView mPhoto;
    /**
     * Set to true by the signature TextWatcher. clickBackBtn reads it to decide whether to show
     * the discard dialog before finishing.
     */
    private boolean isEditSign = false;
    private EditText mSignEditText;
    /**
     * Limit for the signature counter, which shows the characters left: a 20-character signature
     * shows 60, and an empty one shows 80.
     */
    private int maxSignNum = 80;
    private TextView mSignNum;
    private RelativeLayout mSizeRelativeLayout;
    private RelativeLayout mNoticeRL;
    private RelativeLayout mAddressRL;
    private TextView addressTV;
    /**
     * Request codes matched in onActivityResult; the avatar picker uses the literal 12 instead of
     * a constant.
     */
    private final static int REQUESTCODE_NOTICE = 1101;
    private final static int REQUESTCODE_LOCATION = 1102;
    /**
     * One-shot flag from the intent; setView clears it after raising the keyboard, so a later
     * setView call does not raise it again.
     */
    private boolean showKeyBoard=false;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_message);
        // These extra keys must match the ones written by the four-argument newActivity.
        mPersonMessage = (PersonMessageBean) getIntent().getSerializableExtra("personMessage");
        showKeyBoard=getIntent().getBooleanExtra("showKeyBoard",false);
        RelativeLayout mBack = (RelativeLayout) findViewById(R.id.m_back);
        mBack.setOnClickListener(this);//返回
        RelativeLayout save = (RelativeLayout) findViewById(R.id.save);
        mSignEditText = (EditText) findViewById(R.id.sign_edit_text);
        mSignNum = (TextView) findViewById(R.id.edit_sign_num);
        mNoticeRL = (RelativeLayout) findViewById(R.id.rl_notice);
        mAddressRL = (RelativeLayout) findViewById(R.id.user_address);
        addressTV = (TextView) findViewById(R.id.user_location);
        save.setOnClickListener(this);
        mNoticeRL.setOnClickListener(this);
        mAddressRL.setOnClickListener(this);
        findViewById(R.id.change_name).setOnClickListener(this);//修改昵称
        mSizeRelativeLayout = (RelativeLayout) findViewById(R.id.rl_size);
        mSizeRelativeLayout.setOnClickListener(this);
        mPhoto = (SimpleDraweeView) findViewById(R.id.photo);//头像
        PhoneUtils.KKHCustomHitBuilder("setting_edit_message_change_name", 0L, "设置－编辑资料", "设置_编辑资料_修改昵称", null, "设置");
        mName = (TextView) findViewById(R.id.user_name);
        CloseKeyBoard.setupUI(baseContext.findViewById(R.id.root_layout), baseContext);//把点击空白关闭键盘的事件绑定到view上
        //push启动
        String pushId = null;
        // Any extras bundle triggers the login check, not only a push bundle. After starting
        // PhoneVerificationActivity this activity keeps running.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pushId = bundle.getString("push_id"); //push的ID
            if (!ActivityUtil.isLoginUser()) { //没有登录
                Intent intent = new Intent(this, PhoneVerificationActivity.class);
                startActivity(intent);
            }
        }
        // The push event is logged only when the id is non-null and non-empty.
        if (pushId != null && !pushId.isEmpty()) { //有ID的push
            PhoneUtils.KKHCustomHitBuilder("push_" + pushId, 0L, "推送", "推送消息_" + pushId, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_back:
                UIUtils.hideKeyboard(baseContext);
                PhoneUtils.KKHCustomHitBuilder("setting_edit_message_back", 0L, "设置－编辑资料", "设置_编辑资料_返回", null, "设置");
                clickBackBtn();
                break;
            case R.id.user_address:
                PhoneUtils.KKHSimpleHitBuilder("主态个人衣柜_所在地","编辑资料");
                // Defaults of 0 and "" are passed on when there is no profile or no saved address
                // yet.
                int cityID = 0;
                String cityName = "";
                if(mPersonMessage != null && mPersonMessage.userAddress != null){
                    // A countryCode other than 101 sends the country code and name. Code 101 sends
                    // the city code and "province city", e.g. provinceName "A" and cityName "B"
                    // give "A B".
                    if(mPersonMessage.userAddress.countryCode != 101){
                        //国外
                        cityID = mPersonMessage.userAddress.countryCode;
                        cityName = mPersonMessage.userAddress.countryName;
                    }else {
                        //国内
                        cityID = mPersonMessage.userAddress.cityCode;
                        cityName = mPersonMessage.userAddress.provinceName + " " + mPersonMessage.userAddress.cityName;
                    }
                }
                // The numeric id is sent as text, so a profile with no address sends "0".
                LocationActivity.newActivity(this, REQUESTCODE_LOCATION, String.valueOf(cityID), cityName);
                break;
            case R.id.save:
                PhoneUtils.KKHCustomHitBuilder("setting_edit_message_save", 0L, "设置－编辑资料", "设置_编辑资料_保存", null, "设置");
                saveMessage();
                break;
            case R.id.change_name:
                DialogUtils.showCantChangeNickNameDialog(baseContext);
                break;
            case R.id.rl_notice:
                PhoneUtils.KKHSimpleHitBuilder("主态个人衣柜_我的公告","编辑资料");
                // Without a loaded userVO there is no current notice to pass on, so the tap does
                // nothing.
                if (mPersonMessage == null || mPersonMessage.userVO == null) {
                    break;
                }
                NoticeActivity.newActivityForResult(this,REQUESTCODE_NOTICE, mPersonMessage.userVO.notice);
                break;
            case R.id.rl_size:
                ClothSizeHelper.getInstance(getApplicationContext()).checkUserSetting();
                break;
        }
    }
    /**网络获取用户信息
     *
     */
    @Override
    public void getDataFromNet() {
        // 获取用户信息
        if (!Constants.pushLogin) {
            // The user id is read from the cached NewUserBean and turned into a String by the ""
            // concatenation.
            InteractionUtil.getInstance().getUserProfile("" + PreferenceUtils.getInstance().readNewUserInfo().userId, result -> {
                if (GsonUtil.checkForSuccess(result)) {
                    mPersonMessage = GsonUtil.jsonToBean(result, PersonMessageBean.class);
                    NewUserBean newUserBean = PreferenceUtils.getInstance().readNewUserInfo();
                    // The address, the cached avatar and setView are all skipped when the response
                    // has no userVO.
                    if (mPersonMessage.userVO != null) {
                        // When userAddress is null, the address label keeps whatever it already
                        // shows.
                        if(mPersonMessage.userAddress != null) {
                            if(mPersonMessage.userAddress.countryCode != 101) {
                                //国外
                                addressTV.setText(mPersonMessage.userAddress.countryName);
                            }else {
                                addressTV.setText(mPersonMessage.userAddress.provinceName + " " + mPersonMessage.userAddress.cityName);
                            }
                        }
                        // Copies the server avatar into the cached NewUserBean so the stored user
                        // info matches the freshly loaded profile.
                        newUserBean.headpic = mPersonMessage.userVO.headpic;
                        PreferenceUtils.getInstance().setNewUserInfo(newUserBean);
                        setView();
                    }
                } else {
                    // The server message is shown only to a logged-in user; otherwise the failure
                    // is silent.
                    if (ActivityUtil.isLoginUser()) {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                }
            }, (error, msg) -> {
            });
        }
    }

    private void setView() {
        String url = FileUtils.scaleImageUrl(mPersonMessage.userVO.headpic,"100w");
        KKLogUtils.e("SimpleDraweeView");
        mPhoto.setImageURI(Uri.parse(url));
        mName.setText(mPersonMessage.userVO.nickname);
        // The avatar button is wired here, so it does nothing until a profile has loaded. Request
        // code 12 is the one onActivityResult checks for the photo result.
        RxViewUtil.clickEvent(findViewById(R.id.edit_photo), () -> {
            PhoneUtils.KKHCustomHitBuilder("setting_edit_message_change_photo", 0L, "设置－编辑资料", "设置_编辑资料_修改头像", null, "设置");
            ChangePhotoActivity.newActivity(baseContext, mPersonMessage.userVO.headpic, 12);
        });
        // Stays 0 for an empty signature, so the later setSelection call puts the cursor at the
        // start.
        int signNum = 0;
        if (TextUtils.isEmpty(mPersonMessage.userVO.signature)) {
            mSignNum.setText(String.valueOf(maxSignNum));
        } else {
            // For a 20-character signature the cursor goes to index 20, the end of the text, and
            // the counter shows 80 − 20 = 60.
            signNum=mPersonMessage.userVO.signature.length();
            mSignEditText.setText(mPersonMessage.userVO.signature);
            mSignEditText.setSelection(signNum);
            mSignNum.setText(String.valueOf(maxSignNum - signNum));
        }
        if(showKeyBoard){
            UIUtils.showKeyboard(this,mSignEditText);
            mSignEditText.setSelection(signNum);
            showKeyBoard=false;
        }
        // The listener is added after the existing signature is filled in, so that initial setText
        // does not mark the signature as edited.
        mSignEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Newlines are dropped before counting. The stripped text is only written back
                // when it is over the limit, so shorter input keeps its newlines but they do not
                // count.
                String inputStr = mSignEditText.getText().toString().replaceAll("\n","");
                int inputNum = inputStr.length();
                // Example: pasting 85 characters cuts the text to 80 and calls setText. That fires
                // this method again, which now sees 80, does not cut, and shows 0.
                if(inputNum > maxSignNum){
                    inputStr = inputStr.substring(0, maxSignNum);
                    mSignEditText.setText(inputStr);
                    mSignEditText.setSelection(maxSignNum);
                    inputNum = maxSignNum;
                }
                mSignNum.setText(String.valueOf(maxSignNum - inputNum));
                // Every change counts as an edit, including the cut above and typing that leaves
                // the text as it was.
                isEditSign = true;
            }
        });

        mSignEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning true marks an Enter key event as handled. Other actions, and calls
                // with a null event, return false and fall through to the default handling.
                if(keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    //点击了回车
                    return true;
                }
                return false;
            }
        });
    }

    public static String stringFilter(String str) {
        // Example: "ab c!" becomes "abc", because the space and "!" are not in the kept set.
        String regEx = "[^a-zA-Z0-9-_\u4E00-\u9FA5]";//只保留字母、数字、-、_和汉字，其余的都会过滤掉
        Pattern p = Pattern.compile(regEx);
        return p.matcher(str).replaceAll("").trim();
    }

    /**
     * Save sends only the signature. A new avatar is uploaded by postPhoto as soon as it is
     * picked.
     */
    private void saveMessage() {
        editSign();
    }

    private void changeNickName() {
        // Checks run in order: blank name, then characters the filter would remove, then length.
        // Only input that passes all three reaches the server.
        if (TextUtils.isEmpty(mName.getText().toString().trim())) {
            ToastUtil.showToastText("昵称不能为空");
        } else {
            String edit_ed = mName.getText().toString().trim();
            String filtered = stringFilter(edit_ed.toString());
            // Example: "ab c" filters to "abc"; the two differ, so the format toast is shown and
            // nothing is sent.
            if (!edit_ed.equals(filtered)) {
                //含有非法字符串
                ToastUtil.showToastText("昵称格式不正确");
            } else {
                mName.setText(edit_ed);
                // length() counts UTF-16 units, so an 11-character name is rejected; the limit is
                // checked after the trimmed name is written back to the view.
                if (mName.getText().toString().length() > 10) {
                    ToastUtil.showToastText("昵称长度不能超过10个字哦～");
                    return;
                }
                setPopBackgroundColor(0x77FFFFFF);
                setWhiteNetWorkImg();
                // The loading popup is shown before the request, and every result branch and the
                // error callback dismiss it.
                showNetWorkPop();
                InteractionUtil.getInstance().changeNickName(mName.getText().toString(), result -> {
                    String code = GsonUtil.getCode(result);
                    if ("success".equals(code)) {   //修改成功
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
                }, (e, s) -> dismissNetWorkPop());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo result is matched on request code 12 together with
        // Constants.change_photo_activity rather than RESULT_OK.
        if (requestCode == 12 && resultCode == Constants.change_photo_activity) {
            photoUrl = data.getStringExtra("photourl");
            postPhoto();
        }
        // The location screen returns RESULT_OK with the chosen place's display name under
        // "location".
        if(resultCode == RESULT_OK && requestCode == REQUESTCODE_LOCATION){
            //获取选中的地区名称
            addressTV.setText(data.getStringExtra("location"));
        }
    }

    //设置头像
    private void postPhoto() {
        if (photoUrl != null) {
            PostFileUtils.modifyAvatar(photoUrl, result -> {
                // The upload result is treated as a Map whose "url" entry is the new avatar
                // address. It is written to both the in-memory profile and the cached NewUserBean.
                Map addAvatarSuccessBean = (Map) result;
                String url = (String) addAvatarSuccessBean.get("url");
                mPersonMessage.userVO.headpic = url;
                NewUserBean newUserBean = PreferenceUtils.getInstance().readNewUserInfo();
                newUserBean.headpic = url;
                PreferenceUtils.getInstance().setNewUserInfo(newUserBean);
                //刷新图片
                mPhoto.setImageURI(Uri.parse("file://" + photoUrl));
            }, errorBean -> {
                if (errorBean != null) {
                    ToastUtil.showToastText(errorBean.getMsg());
                }
            });

        }
    }

    //上传签名
    private void editSign() {
        // The current text is sent as is, so clearing the field sends an empty signature. On
        // success the activity sets its result and finishes.
        String signText = mSignEditText.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("signature", signText);
        InternetBridge.getInstance().sendPost(Constants.EDIT_SIGN, BaseBean.class, params, new NetWorkResponseListener<BaseBean>() {
            @Override
            public void requestCompleted(BaseBean baseBean) {
                ToastUtil.showToastText("编辑签名成功");
                setResult(Constants.edit_message_activity);
                finish();
            }

            @Override
            public void requestError(BaseBean errorBean) {

            }

            @Override
            public void netWorkError() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The hardware Back key goes through the same keyboard-hide and discard check as the
        // on-screen back button.
        UIUtils.hideKeyboard(baseContext);
        clickBackBtn();
    }

    public static void newActivity(Context baseContext, PersonMessageBean personMessageBean, int requestCode,boolean showKeyboard) {
        Intent intent = new Intent(baseContext, EditMessageActivity.class);
        intent.putExtra("personMessage", personMessageBean);
        intent.putExtra("showKeyBoard",showKeyboard);
        // The context is cast to Activity, so passing any other kind of Context throws a
        // ClassCastException.
        ActivityUtil.startActivityForResult((Activity) baseContext, intent, requestCode);
    }

    /**
     * No profile extra is sent, so until getDataFromNet has filled mPersonMessage the address tap
     * opens with no saved place and the notice tap does nothing.
     */
    public static void newActivity(BaseActivity baseContext, int requestCode) {
        Intent intent = new Intent(baseContext, EditMessageActivity.class);
        ActivityUtil.startActivityForResult(baseContext, intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the ClothSizeHelper.getInstance call made when the size row is tapped.
        ClothSizeHelper.getInstance(this).releaceInstance();
    }

    private void clickBackBtn() {
        // After a signature change, finishing waits for the dialog's positive button; otherwise
        // the activity closes at once. Neither path sets a result here.
        if (isEditSign) {
            DialogUtils.showEditMessageBackDlg(EditMessageActivity.this, new DialogUtils.PositiveClickListener() {
                @Override
                public void positiveClick() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }
}
