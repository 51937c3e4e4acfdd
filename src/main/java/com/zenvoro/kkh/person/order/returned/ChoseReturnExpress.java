/*
 * Lets the user ship a returned item back. It loads the return address for the id passed in the
 * launching intent, lets the user pick a courier on a list screen, and submits the courier id and
 * tracking number. initView must run before getDataFromNet, because it stores productId, which
 * both network calls use. The express field shared by onActivityResult and sendProductActivity is
 * filled only when the list screen returns, so sending relies on a courier having been picked
 * first.
 */
package com.zenvoro.kkh.person.order.returned;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.CommonBean;
import com.zenvoro.kkh.bean.ExperssListBean;
import com.zenvoro.kkh.person.order.ExperssListActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ChoseReturnExpress extends BaseActivity {

    @ViewInject(R.id.get_user_name)
    private TextView user_name;
    @ViewInject(R.id.get_user_phone)
    private TextView get_user_phone;
    @ViewInject(R.id.get_user_address_district_street_detail_phone)
    private TextView get_user_address_district_street_detail_phone;
    @ViewInject(R.id.express_name_a)
    private TextView express_name;
    @ViewInject(R.id.express_num)
    private TextView express_num;
    /**
     * Courier chosen on the list screen; it stays null until onActivityResult accepts a result,
     * and its id is what deliver receives.
     */
    private ExperssListBean.ExperssListItemMsgBean express;
    /**
     * Holds the "productId" extra, which newActvity fills from its orderReturnId argument.
     */
    public String productId;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chose_express);
        ViewUtils.inject(this);
        productId=getIntent().getStringExtra("productId");
    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        // Passes setData as the callback, so the address views are filled only after the response
        // arrives; productId must already be set by initView.
        InteractionUtil.getInstance(). returnOrder(productId,result->setData(result));
    }

    final void setData(String result) {
        CommonBean mCommonBean = GsonUtil.jsonToBean(result, CommonBean.class);
        // Only a null bean or address is guarded. The address parts are joined with no separator:
        // province, city, district, then detail.
        if (mCommonBean != null && mCommonBean.address != null) {
            user_name.setText("收货人：" + mCommonBean.address.name);
            get_user_phone.setText("手机号：" + mCommonBean.address.phone);
            get_user_address_district_street_detail_phone.setText("收货地址：" + mCommonBean.address.province + mCommonBean.address.city + mCommonBean.address.district + mCommonBean.address.detail );

        }
    }

    @OnClick({R.id.iv_left_img, R.id.chose_express, R.id.send_product})
    public void clickListener(View v) {
        switch (v.getId()) {
            case R.id.iv_left_img:
                // Back reports Constants.chose_return_activity as the result code, the same code
                // used after a successful send.
                setResult(Constants.chose_return_activity);
                ActivityUtil.finishActivity(this);
                break;
          case R.id.chose_express:
                // Request code 0 is what onActivityResult matches to accept the chosen courier.
                ExperssListActivity.newActivity(baseContext,0);
                break;
            case R.id.send_product:
                // Both fields are trimmed before the check, so whitespace-only text counts as
                // empty; the courier name is checked before the number, so at most one toast
                // shows.
                if(TextUtils.isEmpty(express_name.getText().toString().trim())){
                    ToastUtil.showToastText("请选择快递公司");
                }
                else {
                    if (TextUtils.isEmpty(express_num.getText().toString().trim())){
                        ToastUtil.showToastText(R.string.express_num_empty);

                    }
                    else {
                        sendProductActivity();

                    }

                }

                break;

        }

    }

    private void sendProductActivity() {

        if(TextUtils.isEmpty(express_name.getText().toString().trim())){
            ToastUtil.showToastText("请选择快递公司");
        }
        else {
            if (TextUtils.isEmpty(express_num.getText().toString().trim())){
                ToastUtil.showToastText(R.string.express_num_empty);

            }
            else {
                // The tracking number is sent as typed, not trimmed, since trimming is used only
                // for the emptiness checks; express.id comes from the courier set in
                // onActivityResult.
                InteractionUtil.getInstance().
                        deliver(productId,express.id,
                    express_num.getText().toString(),result->{
                            CommonBean mCommon=GsonUtil.jsonToBean(result,CommonBean.class);
                            Log.e("resu",result);
                            // Success needs the parsed msg to be exactly "success"; a null parse
                            // or any other msg falls to the else branch, which shows the message
                            // GsonUtil.getMsg pulls from the raw response.
                            if (mCommon != null && "success".equals(mCommon.msg)){
                                ToastUtil.showToastText("发货完成");
                                setResult(Constants.chose_return_activity);
                                ActivityUtil.finishActivity(baseContext);
                            }else {
                                ToastUtil.showToastText(GsonUtil.getMsg(result));

                            }

                        });
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request code 0 from the list launch and the list screen's result code must match;
        // any other result leaves express and the shown name unchanged.
        if (requestCode == 0 && resultCode == Constants.expresses_list_activity) {
            express = (ExperssListBean.ExperssListItemMsgBean) data.getSerializableExtra("express");
            express_name.setText(express.name);
        }
    }

    /**
     * Starts this screen for a result with flag as the request code; the id goes under the
     * "productId" key that initView reads.
     */
    public static void newActvity(BaseActivity baseContext,String orderReturnId,int flag) {
        Intent intent=new Intent(baseContext,ChoseReturnExpress.class);
        intent.putExtra("productId",orderReturnId);
        ActivityUtil.startActivityForResult(baseContext,intent,flag);
    }
}
