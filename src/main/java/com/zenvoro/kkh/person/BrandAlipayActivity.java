/*
 * Binds an Alipay account and real name for the user, then withdraws the amount passed in the
 * "amount" extra. Confirm first requires the two typed accounts to match after trimming.
 * brandAlipay then requires a non-empty account and name and calls bindAlipay; only a successful
 * bind leads to takeMoney. A successful withdrawal sets result Constants.alipay_msg_activity and
 * finishes.
 */
package com.zenvoro.kkh.person;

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

public class BrandAlipayActivity extends BaseActivity {

    @ViewInject(R.id.et_alipay_account) private EditText alipayAccount;
    @ViewInject(R.id.affirm_alipay_account) private EditText affirmAlipay;
    @ViewInject(R.id.et_really_name) private EditText reallyName;

    /**
     * Amount string from the launching intent, passed unchanged to the withdrawal request.
     */
    private String amount_a;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_brand_alipay);
        ViewUtils.inject(this);
        amount_a = getIntent().getStringExtra("amount");
    }

    @OnClick({R.id.iv_left_img, R.id.affirm_brand})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_left_img:
                finish();
                break;
            case R.id.affirm_brand: //确认
                // Only the account and its confirmation are compared here; the name is checked
                // later in brandAlipay.
                if (!alipayAccount.getText().toString().trim().equals(affirmAlipay.getText().toString()
                        .trim())){
                    ToastUtil.showToastText("俩次输入支付宝账号不一致");
                }else {
                    PhoneUtils.KKHCustomHitBuilder("binding_and_take", 0, "个人主页－进入账户－我的余额－立即提现－未绑定", "个人主页_进入账户_我的余额_立即提现_绑定提现", null, "个人主页");
                    brandAlipay();//绑定支付宝
                }
                break;
            default: break;
        }
    }

    /**
     * 绑定支付宝
     */
    private void brandAlipay(){

        // Checks the untrimmed text, and the bind request also sends the untrimmed text.
        if (!TextUtils.isEmpty(alipayAccount.getText().toString()) && !TextUtils.isEmpty(reallyName.getText()
                .toString())){
            InteractionUtil.getInstance().bindAlipay(alipayAccount.getText().toString(), reallyName.getText().toString(),
                    (String result) -> {
                        if (GsonUtil.checkForSuccess(result)){
                            takeMoney();
                        }else {
                            ToastUtil.showToastText(GsonUtil.getMsg(result));
                        }
                    });
        }else {
            ToastUtil.showToastText("请输入正确的支付宝账户信息！");
        }
    }

    /**
     * 提现
     */
    private void takeMoney(){
        InteractionUtil.getInstance().takeMoney(amount_a, (String result) -> {
            // Success is detected by the substring "success" in the raw response, not by
            // GsonUtil.checkForSuccess as in the bind step.
            if (result.contains("success")){
                ToastUtil.showToastText("提现请求已发送");

                // This result code tells the caller that the withdrawal request was sent.
                setResult(Constants.alipay_msg_activity);
                finish();
            }else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
        });
    }
}
