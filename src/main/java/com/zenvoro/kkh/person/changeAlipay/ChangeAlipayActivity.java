/*
 * Collects a new Alipay account, its confirmation and the account holder's real name, then passes
 * the trimmed values to BindingCodeActivity to confirm the change with a code. The text watcher
 * and the click checks work together so that the confirmation field can only count as matching
 * against a non-empty account. Validation runs in a fixed order and shows only the first message
 * that fails.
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
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.CloseKeyBoard;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 描述：设置支付宝
 */

@Deprecated
public class ChangeAlipayActivity extends BaseActivity{

    @ViewInject(R.id.alipay_account)
    private EditText alipay_account;

    @ViewInject(R.id.affirm_account)
    private EditText affirm_account;

    @ViewInject(R.id.really_name)
    private EditText really_name;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.change_alipay_activity);
        ViewUtils.inject(this);
        // Wires the root layout so the soft keyboard can be dismissed from it.
        CloseKeyBoard.setupUI(baseContext.findViewById(R.id.root_layout), baseContext);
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

                // Emptying the account field also clears the confirmation, so an old confirmation
                // value is not left behind for the match check.
                if(TextUtils.isEmpty(alipay_account.getText().toString().trim())){
                    affirm_account.setText("");
                }

            }
        });

    }

    @OnClick({R.id.iv_left_img, R.id.btn_next})
    public void click(View view){
        switch (view.getId()){
            case R.id.iv_left_img:
                ActivityUtil.finishActivity(baseContext);
                break;
            case R.id.btn_next:
                if(TextUtils.isEmpty(alipay_account.getText().toString().trim())){

                    ToastUtil.showToastText("支付宝账号不能为空");
                }else if(TextUtils.isEmpty(affirm_account.getText().toString().trim())){

                    ToastUtil.showToastText("请再次输入支付宝账号");
                }else if(TextUtils.isEmpty(really_name.getText().toString().trim())){

                    ToastUtil.showToastText("请输入真实姓名");
                }else if(!alipay_account.getText().toString().trim()
                        .equals(affirm_account.getText().toString().trim())){

                    ToastUtil.showToastText("俩次输入支付宝账号不一致");

                }else {

                    getBindingCode();
                }
                break;

        }
    }

    private void getBindingCode() {

        // This re-check is not trimmed, but the values passed on are trimmed, so surrounding
        // spaces are not sent.
        if (!TextUtils.isEmpty(alipay_account.getText().toString())&&
                !TextUtils.isEmpty(really_name.getText().toString())) {

            BindingCodeActivity.newActivity(baseContext,alipay_account.getText().toString().trim(),
                    affirm_account.getText().toString().trim()
                    ,really_name.getText().toString().trim());

        } else {
            ToastUtil.showToastText("请输入正确的支付宝账户信息！");
        }
    }

    /**
     * Starts this screen through ActivityUtil, with no extras.
     */
    public static void newActivity(BaseActivity baseContext) {
        Intent intent = new Intent(baseContext, ChangeAlipayActivity.class);
        ActivityUtil.startActivity(baseContext, intent);
    }
}
