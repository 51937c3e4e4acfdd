/*
 * Collects and checks the new number in a phone-number change, then hands off to the confirmation
 * screen. The old number, code and zone arrive as extras and pass through unchanged. The new zone
 * starts as the old zone and changes only when a country is picked and returned through
 * onActivityResult. On Next, local checks run in order (empty, format, same as the old number),
 * then validatePhone, then getValidateCode. ModifyPhoneDoneActivity opens only when both responses
 * contain "success".
 */
package com.zenvoro.kkh.person.view;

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

public class ModifyPhoneNewActivity extends BaseActivity implements View.OnClickListener {

    private HeadView headView;
    private TextView countryTV,nextTV;
    private EditText phoneET;
    private String oldPhone, oldCode, oldZone, newZone;

    @Override
    public void initView(Bundle savedInstanceState) {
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
        // The new zone defaults to the current zone, so a user who keeps the same country never
        // has to open the picker.
        newZone = oldZone;
    }

    private void setView() {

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
        countryTV.setOnClickListener(this);
        nextTV.setOnClickListener(this);
        // Limits the phone field to fifteen characters.
        phoneET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextTV:
                if (TextUtils.isEmpty(phoneET.getText())) {
                    ToastUtil.showToastText(R.string.phone_num_can_not_be_empty);
                    return;
                }
                if (!RegardsUtils.phoneRegards(phoneET.getText().toString())) {
                    ToastUtil.showToastText(R.string.email_or_phone_error);
                    return;
                }
                // Entering the current number is rejected before any network call.
                if(phoneET.getText().toString().equals(oldPhone)){
                    ToastUtil.showToastText(R.string.toast_modify_phone_warning);
                    return;
                }
                InteractionUtil.getInstance().validatePhone(phoneET.getText().toString(), (result) -> {
                    if (result.contains("success")) {
                        // The phone text is read again when each callback runs, so the value sent
                        // is whatever the field holds at that moment.
                        InteractionUtil.getInstance().getValidateCode(phoneET.getText().toString(), newZone, (s) -> {
                            if (s.contains("success")) {
                                ModifyPhoneDoneActivity.newActivity(baseContext, oldPhone, oldCode, oldZone, phoneET.getText().toString(), newZone);
                            }
                        }, (error, msg) -> {
                            if (error == null) {
                                ToastUtil.showToastText(msg);
                            }
                        });
                    }
                }, (error, msg) -> {
                    if (error == null) {
                        ToastUtil.showToastText(msg);
                    }
                });
                break;
            case R.id.countryTV:
                // The current country label is passed to the picker; its choice comes back through
                // onActivityResult.
                AccurateCountryListActivity.newActivity(baseContext, countryTV.getText().toString().trim());
                break;
        }
    }

    public static void newActivity(BaseActivity baseContext, String phone, String code, String zone) {
        Intent intent = new Intent(baseContext, ModifyPhoneNewActivity.class);
        intent.putExtra("oldPhone", phone);
        intent.putExtra("oldCode", code);
        intent.putExtra("oldZone", zone);
        ActivityUtil.startActivity(baseContext, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this result code is acted on, and requestCode is not checked.
        if (resultCode == CountryListActivity.FINISH_SELECT) {
            // result holds the country name and its zone code, separated by "@@@"
            String result = data.getStringExtra("countryCode");
            // For example, "Canada@@@1" sets the label to "Canada" and newZone to "1".
            countryTV.setText(result.split("@@@")[0]);
            newZone = result.split("@@@")[1];
        }
    }
}
