/*
 * Runs the second step of changing the account phone number: the user enters a new number and can
 * pick a country zone, and the number is checked locally and then on the server. Only after the
 * server accepts it is a verification code requested, and a successful request opens
 * ModifyPhoneDoneActivity. That screen receives the old phone, old code and old zone from this
 * screen's launch extras, plus the new phone and zone. initView binds the views and reads the
 * extras. newZone starts as the old zone and is replaced whenever the country picker returns a
 * selection.
 */
package com.zenvoro.kkh.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.init.register.AccurateCountryListActivity;
import com.zenvoro.kkh.init.register.CountryListActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.RegardsUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.HeadView;

/**
 * 更换手机号，新手机号设置
 */
public class ModifyPhoneNewActivity extends BaseActivity implements View.OnClickListener {
    private HeadView headView;
    private TextView countryTV, nextTV;
    private EditText phoneET;

    /**
     * Zone sent with the code request and passed on as the new zone; it keeps the launch value
     * until onActivityResult overwrites it.
     */
    private String newZone;
    private String oldZone;
    /**
     * The old values are only forwarded to the done screen, except oldPhone, which also blocks
     * re-entering the same number.
     */
    private String oldPhone;
    private String oldCode;

    @Override
    public void initView(Bundle savedInstanceState) {
        // getView must run before anything touches the view fields, since it inflates the layout
        // and assigns them.
        getView();
        getData();
        setView();
    }

    private void getView() {
        setContentView(R.layout.activity_person_mp_new);

        headView = (HeadView) findViewById(R.id.head_view);
        countryTV = (TextView) findViewById(R.id.countryTV);
        phoneET = (EditText) findViewById(R.id.phoneET);
        nextTV = (TextView) findViewById(R.id.nextTV);
    }

    private void getData() {
        oldPhone = getIntent().getStringExtra("oldPhone");
        oldCode = getIntent().getStringExtra("oldCode");

        oldZone = getIntent().getStringExtra("oldZone");
        // With no picker selection, the new number is assumed to be in the same zone as the old
        // one.
        newZone = oldZone;
    }

    private void setView() {
    }

    @Override
    public void getDataFromNet() {
    }

    @Override
    protected void setViewEvent() {
        // Back in the header closes the screen and also dismisses the soft keyboard.
        headView.setLeftClickListener(() -> {
            ActivityUtil.finishActivity(baseContext);
            UIUtils.hideKeyboard(baseContext);
        });
        countryTV.setOnClickListener(this);
        nextTV.setOnClickListener(this);
        // Typing beyond 15 characters is rejected by the filter, so the regex check below never
        // sees longer input.
        phoneET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextTV:
                // Checks run in order: empty, then format via RegardsUtils.phoneRegards, then
                // equality with oldPhone. Only input that passes all three reaches the server;
                // entering exactly oldPhone shows the warning toast and sends nothing.
                if (TextUtils.isEmpty(phoneET.getText())) {
                    ToastUtil.showToastText(R.string.phone_num_can_not_be_empty);
                } else if (!RegardsUtils.phoneRegards(phoneET.getText().toString())) {
                    ToastUtil.showToastText(R.string.email_or_phone_error);
                } else if (phoneET.getText().toString().equals(oldPhone)) {
                    ToastUtil.showToastText(R.string.toast_modify_phone_warning);
                } else InteractionUtil.getInstance().validatePhone(phoneET.getText().toString(),
                            result -> {
                                // 校验成功
                                if (result.contains("success")) {
                                    // The code request is sent only if the validation reply text
                                    // contains "success"; any other reply ends the flow silently.
                                    InteractionUtil.getInstance().getValidateCode(phoneET.getText().toString(), newZone,
                                            response -> {
                                                // 获取验证码成功
                                                if (response != null && response.contains("success")) {
                                                    // The response is null-checked before the substring
                                                    // test, and the phone is read from the field again
                                                    // here rather than captured earlier.
                                                    ModifyPhoneDoneActivity.newActivity(baseContext, oldPhone, oldCode, oldZone, phoneET.getText().toString(), newZone);
                                                }
                                            }, (error, msg) -> {
                                                // A message is toasted only when no error object is
                                                // supplied; when an error object is present, nothing
                                                // is shown.
                                                if (error == null)
                                                    ToastUtil.showToastText(msg);
                                            });
                                }
                            }, (error, msg) -> {
                                if (error == null)
                                    ToastUtil.showToastText(msg);
                            });
                break;
            case R.id.countryTV:
                // 选择国家地区
                AccurateCountryListActivity.newActivity(baseContext, countryTV.getText().toString().trim());
                break;
        }
    }

    /**
     * 启动该页面
     */
    public static void newActivity(BaseActivity baseContext, String phone, String code, String zone) {
        // Extra keys must match the names read back in getData.
        Intent intent = new Intent(baseContext, ModifyPhoneNewActivity.class);
        intent.putExtra("oldPhone", phone);
        intent.putExtra("oldCode", code);
        intent.putExtra("oldZone", zone);
        ActivityUtil.startActivity(baseContext, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the FINISH_SELECT result code is handled, whatever the requestCode. The
        // "countryCode" extra is split on "@@@": for "A@@@1", the label shows "A" and newZone
        // becomes "1".
        if (resultCode == CountryListActivity.FINISH_SELECT) {
            String result = data.getStringExtra("countryCode");
            countryTV.setText(result.split("@@@")[0]);

            newZone = result.split("@@@")[1];
        }
    }
}
