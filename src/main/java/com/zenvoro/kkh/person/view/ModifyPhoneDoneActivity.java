/*
 * Handles the final step of a phone-number change. It shows the new number highlighted in a tip
 * and runs a 60-second countdown that keeps the resend control disabled. It then submits the old
 * number's details together with the code entered for the new number. On success it writes the new
 * number into stored preferences and, after one second, closes the earlier screens of the flow and
 * the account list, opens a fresh account list and finishes itself. The timer callbacks alone
 * drive the resend label's text and enabled state.
 */
package com.zenvoro.kkh.person.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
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
import com.zenvoro.kkh.utils.ActivityController;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.TimerUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.HeadView;

public class ModifyPhoneDoneActivity extends BaseActivity implements View.OnClickListener, TimerUtils.TimerListener {

    private HeadView headView;
    private TextView getCodeTV, tipTV,nextTV;
    private EditText codeET;
    /**
     * These are filled from intent extras in getData; the old values are passed unchanged to
     * modifyPhone alongside the new number and zone.
     */
    private String oldPhone, oldZone, oldCode, newPhone, newZone, newCode;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The order matters: setView reads newPhone, so getData must run first, and getView must
        // run before either touches the views.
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
        String tip = String.format(getString(R.string.tip_modify_phone_validate), newPhone);
        SpannableStringBuilder style = new SpannableStringBuilder(tip);
        // The number is found again inside the formatted text so only that substring is coloured;
        // for example, a number of 11 digits found at index 10 gets a span covering 10 to 21.
        int index = tip.indexOf(newPhone);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_light))
                , index, newPhone.length() + index, 33);
        tipTV.setText(style);
        // Resend starts disabled because ModifyPhoneNewActivity has just sent a code before
        // opening this screen; the 60000 ms countdown ticks every 1000 ms and onTimerStop
        // re-enables it.
        getCodeTV.setEnabled(false);
        TimerUtils.getCountDownInstance(60000, 1000, this);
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
        // Limits the verification code field to six characters.
        codeET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getCodeTV:
                // The control is disabled and the countdown restarted before the request, so
                // further taps do nothing until onTimerStop re-enables it.
                getCodeTV.setEnabled(false);
                TimerUtils.getCountDownInstance(60000, 1000, this);
                InteractionUtil.getInstance().getValidateCode(newPhone, newZone, (result) -> {
                    // Success is detected by a substring match on the raw response text.
                    if (result.contains("success")) {
                        ToastUtil.showLongToastText("发送成功");
                    }
                }, (error, msg) -> {
                    // A message is shown only when no error object is given; when an error object
                    // is present, nothing is shown here.
                    if (error == null) {
                        ToastUtil.showToastText(msg);
                    }
                });
                break;
            case R.id.nextTV:
                // An empty code is rejected locally, so no request is made.
                if (TextUtils.isEmpty(codeET.getText())) {
                    ToastUtil.showToastText(R.string.verification_code_can_not_be_empty);
                    return;
                }
                InteractionUtil.getInstance().modifyPhone(oldPhone,oldZone,oldCode,newPhone,newZone,codeET.getText().toString(),(result) -> {
                    if (result.contains("success")) {
                        ToastUtil.showLongToastText("修改成功");
                        // Both the stored user name and the saved user info object get the new
                        // number, so later reads of either agree.
                        PreferenceUtils.getInstance().setUserName(newPhone);
                        NewUserBean userBean = PreferenceUtils.getInstance().readNewUserInfo();
                        userBean.userName = newPhone;
                        PreferenceUtils.getInstance().setNewUserInfo(userBean);
                        // The one-second delay leaves the success toast on screen before the
                        // flow's screens are torn down.
                        KKHApplicationLike.getMainThreadHandler().postDelayed(()->{
                            ActivityController.getInstance().finishActivity(ModifyPhoneNewActivity.class.getName());
                            ActivityController.getInstance().finishActivity(ModifyPhoneSafeActivity.class.getName());
                            // Any existing account list is closed and a new one is started, so
                            // exactly this path leads back to the account list after the change.
                            ActivityController.getInstance().finishActivity(AccountListActivity.class.getName());
                            AccountListActivity.newActivity(baseContext);
                            finish();
                        },1000);
                    }
                }, (error, msg) -> {
                    if (error == null) {
                        ToastUtil.showToastText(msg);
                    }
                });
                break;
        }
    }

    @Override
    public void onTimerUpdate(long millisUntilFinished) {
        // Integer division truncates; for example, 59400 ms left shows "59 S".
        getCodeTV.setText(millisUntilFinished / 1000 + " S");
    }

    @Override
    public void onTimerStop() {
        getCodeTV.setText(R.string.btn_modify_phone_reget);
        getCodeTV.setEnabled(true);
    }

    /**
     * The parameter order (phone, code, zone) differs from the field order; extras are keyed by
     * name, so only callers must follow this order.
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
