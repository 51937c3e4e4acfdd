/*
 * Collects a new delivery address, checks it locally, posts it and returns to the caller. initView
 * binds the four inputs, setViewEvent wires the back and save buttons, and saveAddress validates,
 * then calls InteractionUtil.postAddress; only a success reply sets the result and closes the
 * screen.
 */
package com.zenvoro.kkh.home.bought;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;

/**
 * 添加收货地址: the area is written "省 市 区"; on success the caller gets Constants.add_addresses_activity.
 */
public class AddAddressesActivity extends BaseActivity {
    private EditText userName, userPhone, userArea, userDetail;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_addresses);
        userName = (EditText) findViewById(R.id.add_user_name);
        userPhone = (EditText) findViewById(R.id.add_user_phone);
        userArea = (EditText) findViewById(R.id.add_user_area);
        userDetail = (EditText) findViewById(R.id.add_user_detail);
    }

    @Override
    protected void setViewEvent() {
        RxViewUtil.clickEvent(findViewById(R.id.iv_left_img), () -> finish());
        RxViewUtil.clickEvent(findViewById(R.id.btn_save_address), () -> saveAddress());
    }

    private void saveAddress() {
        String name = userName.getText().toString().trim();
        String phone = userPhone.getText().toString().trim();
        // Runs of whitespace collapse to single spaces so the split below counts words, e.g. "广东
        // 深圳 南山" becomes three parts.
        String area = userArea.getText().toString().trim().replaceAll("\\s+", " ");
        String detail = userDetail.getText().toString().trim();
        // The area is not tested for emptiness here; the three-part check below rejects an empty
        // area, because splitting "" yields one part.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(detail)) {
            ToastUtil.showToastText("请填写完整的收货信息");
            return;
        }
        // Exactly three parts pass: "广东 深圳" gives 2 and is refused, and so is an area of four
        // words.
        if (area.split(" ").length != 3) {
            ToastUtil.showToastText("请按“省 市 区”填写所在地区");
            return;
        }
        InteractionUtil.getInstance().postAddress(name, phone, area, detail, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                setResult(Constants.add_addresses_activity);
                finish();
            } else {
                // On a server-side failure the server's message is shown and the screen stays open
                // for edits.
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
        }, (error, msg) -> {
        });
    }

    /**
     * requestCode is passed through unchanged, so the caller matches it in its result callback.
     */
    public static void newActivity(Activity activity, int requestCode) {
        ActivityUtil.startActivityForResult(activity, new Intent(activity, AddAddressesActivity.class), requestCode);
    }
}
