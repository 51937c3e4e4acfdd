/*
 * Second step of changing the account phone number. It receives the old number, zone and code plus
 * the new number and zone through the launching intent, then asks for the verification code sent
 * to the new number. Opening the screen starts a 60-second countdown that keeps the resend button
 * disabled, and onTimerUpdate and onTimerStop drive the button's text and enabled state.
 * Submitting sends all six values in one modifyPhone call. On success, the stored login name and
 * the cached user record are switched to the new number, and the account list opens a second
 * later.
 */
package com.zenvoro.kkh.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.init.binding.AccountListActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.TimerUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.HeadView;

public class ModifyPhoneDoneActivity extends BaseActivity implements View.OnClickListener,TimerUtils.TimerListener{
    private HeadView headView;
    private TextView getCodeTV, tipTV;
    private EditText codeET;
    private TextView nextTV;

    /**
     * All of these are filled from intent extras in getData. oldCode arrives with the intent and
     * is passed on unchanged to modifyPhone.
     */
    private String oldPhone, newPhone, oldZone, newZone, oldCode, newCode;

    @Override
    public void initView(Bundle savedInstanceState) {
        getView();
        getData();
        setView();
    }

    private void getView() {
        setContentView(R.layout.activity_person_mp_done);
        headView = (HeadView) findViewById(R.id.head_view);
        getCodeTV = (TextView) findViewById(R.id.getCodeTV);
        tipTV = (TextView) findViewById(R.id.tipTV);
        codeET = (EditText) findViewById(R.id.codeET);
        nextTV = (TextView) findViewById(R.id.nextTV);
    }

    private void getData() {
        oldPhone = getIntent().getStringExtra("oldPhone");
        oldZone = getIntent().getStringExtra("oldZone");
        oldCode = getIntent().getStringExtra("oldCode");
        newPhone = getIntent().getStringExtra("newPhone");
        newZone = getIntent().getStringExtra("newZone");
    }

    private void setView() {
        //设置提示文字
        String tip = String.format(getString(R.string.tip_modify_phone_validate), newPhone);
        SpannableStringBuilder style = new SpannableStringBuilder(tip);
        // Highlights the number inside the formatted tip. If it starts at index 8 and has 11
        // characters, the span covers 8 to 19, end exclusive.
        int index = tip.indexOf(newPhone);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_light)), index, newPhone.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTV.setText(style);

        //设置倒计时
        getCodeTV.setEnabled(false);
        // Starts the countdown without requesting a code: 60000 ms in total with a 1000 ms tick.
        // The button is re-enabled only in onTimerStop.
        TimerUtils.getCountDownInstance(60 * 1000, 1000, this);
    }

    @Override
    public void getDataFromNet() {

    }

    @Override
    protected void setViewEvent() {
        headView.setLeftClickListener(() -> {
            ActivityUtil.finishActivity(baseContext);
            UIUtils.hideKeyboard(baseContext);
        });
        getCodeTV.setOnClickListener(this);
        nextTV.setOnClickListener(this);
        // Input is capped at 6 characters. The submit check only rejects an empty field, so
        // shorter codes are still sent.
        codeET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.getCodeTV:
                // The button is disabled and the countdown restarted before the request, so it
                // stays locked for the full 60 seconds whether or not the send succeeds.
                getCodeTV.setEnabled(false);
                TimerUtils.getCountDownInstance(60 * 1000, 1000, this);
                InteractionUtil.getInstance().getValidateCode(newPhone, newZone,
                        result -> {
                            if (result.contains("success")) {
                                ToastUtil.showLongToastText("发送成功");
                            }
                        },
                        (error, msg) -> {
                            // A null error means the server answered with a message, which is
                            // shown. Other failures show nothing here.
                            if (error == null) ToastUtil.showToastText(msg);
                        });
                break;

            case R.id.nextTV:
                if (TextUtils.isEmpty(codeET.getText())) {
                    ToastUtil.showToastText(R.string.verification_code_can_not_be_empty);
                    return;
                }
                //点击修改提交
                InteractionUtil.getInstance().modifyPhone(oldPhone, oldZone, oldCode, newPhone, newZone, codeET.getText().toString(), (String result) -> {
                    if (result.contains("success")) {//请求成功
                        ToastUtil.showLongToastText("修改成功");
                        PreferenceUtils.getInstance().setUserName(newPhone);//存入新的短名拿来登录
                        //更改本地缓存用户信息
                        NewUserBean userBean = PreferenceUtils.getInstance().readNewUserInfo();
                        userBean.userName = newPhone;
                        PreferenceUtils.getInstance().setNewUserInfo(userBean);
                        // The account list opens 1000 ms later on the main thread, and this screen
                        // is not finished here.
                        KKHApplicationLike.getMainThreadHandler().postDelayed(()->{
                            AccountListActivity.newActivity(baseContext);
                        },1000);
                    }
                }, (error, msg) -> {
                    if (error == null) ToastUtil.showToastText(msg);
                });

                break;
        }
    }


    @Override
    public void onTimerUpdate(long millisUntilFinished) {
        // Shows whole seconds by integer division, so 59500 ms remaining displays as "59 S".
        getCodeTV.setText(millisUntilFinished / 1000 + " S");
    }

    @Override
    public void onTimerStop() {
        getCodeTV.setText(R.string.btn_modify_phone_reget);
        getCodeTV.setEnabled(true);
    }

    /**
     * The argument order differs from the order read in getData, but extras are looked up by key,
     * so only the keys matter.
     */
    public static void newActivity(BaseActivity baseContext, String oldPhone, String oldCode, String oldZone, String newPhone, String newZone) {
        Intent intent = new Intent(baseContext, ModifyPhoneDoneActivity.class);
        intent.putExtra("oldPhone", oldPhone);
        intent.putExtra("oldCode", oldCode);
        intent.putExtra("oldZone", oldZone);
        intent.putExtra("newPhone", newPhone);
        intent.putExtra("newZone", newZone);
        ActivityUtil.startActivity(baseContext, intent);
    }
}
