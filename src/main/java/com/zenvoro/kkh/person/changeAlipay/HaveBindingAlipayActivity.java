/*
 * Shows the real name and Alipay account currently bound to the user, as loaded from the server by
 * getDataFromNet. The same method is called from BindingCodeActivity after a successful change, so
 * this screen shows new data without being reopened. The change button starts
 * ChangeAlipayActivity, which leads on to code confirmation.
 */
package com.zenvoro.kkh.person.changeAlipay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.CommonBean;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 描述：已绑定支付宝
 */

@Deprecated
public class HaveBindingAlipayActivity extends BaseActivity{

    @ViewInject(R.id.really_name)
    private TextView really_name;

    @ViewInject(R.id.alipay_number)
    private TextView alipay_number;

    private CommonBean mCommonBean;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.have_binding_alipay_activity);
        ViewUtils.inject(this);
    }

    @Override
    public void getDataFromNet() {
        InteractionUtil.getInstance().getUserAliPay(new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String result) {
                if (GsonUtil.checkForSuccess(result)) {
                    mCommonBean = GsonUtil.jsonToBean(result, CommonBean.class);
                    // An empty account string leaves the views as the layout defines them instead
                    // of showing blanks from the server.
                    if(!mCommonBean.alipay.isEmpty()) {
                        setData();
                    }
                }
            }
        });
    }

    private void setData() {
        really_name.setText(mCommonBean.name);
        alipay_number.setText(mCommonBean.alipay);
    }

    @OnClick({R.id.iv_left_img, R.id.change_alipay})
    public void click(View view){
        switch (view.getId()){
            case R.id.iv_left_img:
                ActivityUtil.finishActivity(baseContext);
                break;
            case R.id.change_alipay:
                // Passes a fixed event key, value and labels for this tap to PhoneUtils before the
                // change screen opens.
                PhoneUtils.KKHCustomHitBuilder("setting_safe_alipay_bind_change",0L,"设置－账户安全－账户绑定",
                        "设置_账号安全_支付宝绑定_更改",null,"设置");

                ChangeAlipayActivity.newActivity(baseContext);

                break;

        }
    }

    public static void newActivity(BaseActivity baseContext) {
        Intent intent = new Intent(baseContext, HaveBindingAlipayActivity.class);
        ActivityUtil.startActivity(baseContext, intent);
    }
}
