/*
 * Binds an Alipay account and then asks for a withdrawal. The user types the account twice and a
 * real name; onClick checks that the two accounts match, brandAlipay checks that the fields are
 * filled and sends the binding, and only a successful binding leads to takeMoney. takeMoney
 * withdraws the amount taken from the launching intent and, on success, sets result code
 * Constants.alipay_msg_activity before finishing.
 */
package com.zenvoro.kkh.person.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * my balance->brand alipay
 */
public class BrandAlipayActivity extends BaseActivity {
    @ViewInject(R.id.et_alipay_account)
    private EditText alipayAccount;
    @ViewInject(R.id.et_really_name)
    private EditText reallyName;
    @ViewInject(R.id.affirm_alipay_account)
    private EditText affirmAlipay;
    /**
     * Withdrawal amount from the intent's "amount" extra; null if the caller did not supply it.
     */
    private String amount_a;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_brand_alipay);
        // Must follow setContentView so the @ViewInject fields and @OnClick handler find their
        // views.
        ViewUtils.inject(this);
        amount_a = getIntent().getStringExtra("amount");
    }

    @OnClick({R.id.iv_left_img, R.id.affirm_brand})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_img:
                finish();
                break;
            case R.id.affirm_brand:
                // Compares trimmed text; two blank entries also match here, and brandAlipay then
                // rejects them.
                if (alipayAccount.getText().toString().trim().equals(affirmAlipay.getText().toString().trim())) {
                    PhoneUtils.KKHCustomHitBuilder("binding_and_take", 0, "个人主页－进入账户－我的余额－立即提现－未绑定", "个人主页_进入账户_我的余额_立即提现_绑定提现", null, "个人主页");
                    brandAlipay();
                } else {
                    ToastUtil.showToastText("俩次输入支付宝账号不一致");
                }
                break;
        }
    }

    /**
     * fill in the alipay message
     */
    private void brandAlipay() {
        // Both the account and the name must be non-empty; the account is sent untrimmed.
        if (!TextUtils.isEmpty(alipayAccount.getText().toString()) && !TextUtils.isEmpty(reallyName.getText().toString())) {
            InteractionUtil.getInstance().bindAlipay(alipayAccount.getText().toString(), reallyName.getText().toString(), new InteractionUtil.InteractionSuccessListener() {
                @Override
                public void onSuccess(String s) {
                    if (GsonUtil.checkForSuccess(s)) {
                        takeMoney();
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(s));
                    }
                }
            });
        } else
            ToastUtil.showToastText("请输入正确的支付宝账户信息！");

    }

    private void takeMoney() {
        InteractionUtil.getInstance().takeMoney(amount_a, new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String s) {
                // Counts as success any response whose text contains "success", rather than the
                // GsonUtil.checkForSuccess check used for the binding.
                if (s.contains("success")) {
                    ToastUtil.showToastText("提现请求已发送");
                    setResult(Constants.alipay_msg_activity);
                    finish();
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(s));
                }
            }
        });
    }

}
