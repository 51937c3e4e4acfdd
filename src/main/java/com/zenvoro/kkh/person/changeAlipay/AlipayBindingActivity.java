/*
 * Collects an Alipay account typed twice and the real name, checks them, and sends them together
 * with the verification code from the launch intent to bind the withdrawal account. On success the
 * optional "tag" extra picks which withdrawal screens ActivityController closes before
 * TakeMoneyActivity is opened again with argument 1. The screen then finishes. setViewEvent and
 * the click handler use the fields filled by ViewUtils.inject, so injection must come first.
 */
package com.zenvoro.kkh.person.changeAlipay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.TakeMoneyBean;
import com.zenvoro.kkh.person.order.returned.TakeMoneyAccountActivity;
import com.zenvoro.kkh.person.order.returned.TakeMoneyActivity;
import com.zenvoro.kkh.person.view.BindingWithdrawalsAccountActivity;
import com.zenvoro.kkh.utils.ActivityController;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AlipayBindingActivity extends BaseActivity {

    @ViewInject(R.id.alipay_account)
    private EditText alipay_account;

    @ViewInject(R.id.affirm_account)
    private EditText affirm_account;

    @ViewInject(R.id.really_name)
    private EditText really_name;

    /**
     * Passed to the bind request unchanged, and null when the intent has no such extra.
     */
    private String verificationCode;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.alipay_binding_activity);
        verificationCode = getIntent().getStringExtra("verificationCode");
        // Must follow setContentView, because injection looks up the @ViewInject ids in the layout
        // that was just set.
        ViewUtils.inject(this);
    }

    @Override
    protected void setViewEvent() {
        alipay_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the main account also empties the confirmation field, so an old
                // confirmation cannot match a newly typed account.
                if (TextUtils.isEmpty(alipay_account.getText().toString().trim())) {
                    affirm_account.setText("");
                }
            }
        });
    }

    @OnClick({R.id.iv_left_img, R.id.binding_alipay})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_left_img:
                ActivityUtil.finishActivity(baseContext);
                break;
            case R.id.binding_alipay:
                // Checks run in this order: account empty, confirmation empty, name empty, then
                // mismatch. Only the first failure shows a toast. All comparisons use trimmed
                // text, so "abc " and "abc" count as equal.
                if (TextUtils.isEmpty(alipay_account.getText().toString().trim())) {
                    ToastUtil.showToastText("支付宝账号不能为空");
                } else if (TextUtils.isEmpty(affirm_account.getText().toString().trim())) {
                    ToastUtil.showToastText("请再次输入支付宝账号");
                } else if (TextUtils.isEmpty(really_name.getText().toString().trim())) {
                    ToastUtil.showToastText("请输入真实姓名");
                } else if (!alipay_account.getText().toString().trim().equals(affirm_account.getText().toString().trim())) {
                    ToastUtil.showToastText("俩次输入支付宝账号不一致");
                } else {
                    bindingAlipay();
                    // The analytics hit is logged right after the request is started, before any
                    // response arrives.
                    PhoneUtils.KKHCustomHitBuilder("setting_safe_alipay_bind_confirm_bind", 0, "设置_账号安全_支付宝绑定", "setting_safe_alipay_bind_confirm_bind", "设置-账号安全", null);
                }
                break;
        }
    }

    private void bindingAlipay() {
        // This check uses the untrimmed text; the request sends the trimmed values, so " abc " is
        // sent as "abc".
        if (TextUtils.isEmpty(alipay_account.getText().toString()) || TextUtils.isEmpty(really_name.getText().toString())) {
            ToastUtil.showToastText("请输入正确的支付宝账户信息！");
        } else {
            // Only an onSuccess handler is supplied here; this code adds no handling of its own
            // for other outcomes.
            NewInteractionUtils.bindAliPayWithdrawalsAccount(alipay_account.getText().toString().trim(), really_name.getText().toString().trim(), verificationCode, new NewInteractionUtils.RequestCompletedListener<TakeMoneyBean>() {
                @Override
                public void onSuccess(TakeMoneyBean response) {
                    ToastUtil.showToastText("支付宝绑定成功");
                    // The tag is read from the intent when the response arrives. A missing tag, or
                    // any other value, only finishes this screen.
                    String tag = getIntent().getStringExtra("tag");
                    if (!TextUtils.isEmpty(tag)) {
                        // From the account chooser: both TakeMoneyAccountActivity and
                        // TakeMoneyActivity are closed, and a new TakeMoneyActivity is opened with
                        // 1.
                        if (tag.equals("TakeMoneyAccountActivity_close_tag")) {
                            ActivityController.getInstance().finishActivity(TakeMoneyAccountActivity.class.getName());
                            ActivityController.getInstance().finishActivity(TakeMoneyActivity.class.getName());
                            TakeMoneyActivity.newActivity(baseContext, 1);
                        } else if (tag.equals("MyMoneyActivity_close_tag")) {
                            ActivityController.getInstance().finishActivity(BindingWithdrawalsAccountActivity.class.getName());
                            TakeMoneyActivity.newActivity(baseContext, 1);
                        }
                    }
                    finish();
                }
            });
        }
    }

    /**
     * Puts no tag extra, so a successful bind only shows the toast and finishes.
     */
    public static void newActivity(BaseActivity baseActivity, String verificationCode) {
        Intent intent = new Intent(baseActivity, AlipayBindingActivity.class);
        intent.putExtra("verificationCode", verificationCode);
        baseActivity.startActivity(intent);
    }

    /**
     * The tag must be one of the two close-tag strings checked in onSuccess to change which
     * screens close.
     */
    public static void newActivity(BaseActivity baseActivity, String verificationCode, String tag) {
        Intent intent = new Intent(baseActivity, AlipayBindingActivity.class);
        intent.putExtra("verificationCode", verificationCode);
        intent.putExtra("tag", tag);
        baseActivity.startActivity(intent);
    }
}
