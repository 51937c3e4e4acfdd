/*
 * Shows the bound Alipay account and real name fetched from the server, then submits a withdrawal
 * of the amount passed in the "amount" extra. The fetch stores its result in mCommonBean, and
 * setData reads from it. The withdrawal call does not depend on that result and sends amount_a
 * exactly as received. A response containing "success" sets the result code
 * Constants.alipay_msg_activity for the caller and closes the screen.
 */
package com.zenvoro.kkh.person.changeAlipay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.CommonBean;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AlipayMsgActivity extends BaseActivity {
    @ViewInject(R.id.alipay_num)
    private TextView alipay_num;
    @ViewInject(R.id.et_really_name)
    private TextView et_really_name;
    /**
     * The raw string from the intent, which may be null, is passed to takeMoney unchanged.
     */
    private String amount_a;
    private CommonBean mCommonBean;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alipay_msg);
        ViewUtils.inject(this);
        amount_a = getIntent().getStringExtra("amount");
    }

    @Override
    public void getDataFromNet() {
        InteractionUtil.getInstance().getUserAliPay(new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String result) {
                // The views are filled only for a success response whose alipay field is
                // non-empty; otherwise they keep their layout defaults.
                if (GsonUtil.checkForSuccess(result)) {
                    mCommonBean = GsonUtil.jsonToBean(result, CommonBean.class);
                    if (!mCommonBean.alipay.isEmpty()) {
                        setData();
                    }
                }
            }
        });
    }

    private void setData() {
        et_really_name.setText(mCommonBean.name);
        alipay_num.setText(mCommonBean.alipay);
    }

    @OnClick({R.id.take_money, R.id.iv_left_img})
    public void onClick(View pView) {
        switch (pView.getId()) {
            case R.id.iv_left_img:
                ActivityUtil.finishActivity(baseContext);
                break;
            case R.id.take_money:
                PhoneUtils.KKHCustomHitBuilder("take_money", 0, "个人主页－进入账户－我的余额－立即提现－已绑定", "个人主页_进入账户_立即提现_确认提现", null, "个人主页");
                takeMoney();
                break;
        }
    }

    private void takeMoney() {
        InteractionUtil.getInstance().takeMoney(amount_a, new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String data) {
                // Success is detected by the substring appearing anywhere in the raw response
                // text. Any other response shows the message that GsonUtil.getMsg extracts.
                if (data.contains("success")) {
                    ToastUtil.showToastText("提现请求已发送");
                    // The result code tells the calling screen that a withdrawal request was sent.
                    setResult(Constants.alipay_msg_activity);
                    ActivityUtil.finishActivity(baseContext);
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(data));
                }
            }
        });
    }
}
