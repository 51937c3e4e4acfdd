/*
 * Lets the user ship an order: it loads the order detail for the product id passed in the
 * launching intent and shows the recipient's name, phone and address. The courier is picked in
 * ExperssListActivity, launched with request code 0, and comes back through onActivityResult.
 * Sending needs both the loaded order and the picked courier. It posts the order id, courier id
 * and typed tracking number, then sets result code Constants.chose_express and finishes.
 */
package com.zenvoro.kkh.person.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.ExperssListBean;
import com.zenvoro.kkh.bean.OrderDetailBean;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ChoseExpress extends BaseActivity {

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
     * Read from the "productId" extra in initView and used as the key for the order-detail
     * request.
     */
    public String productId;
    /**
     * Null until a courier pick comes back through onActivityResult; its id is sent as the courier
     * id.
     */
    private ExperssListBean.ExperssListItemMsgBean express;
    /**
     * Stays null unless the order-detail response passes the success check; its data.id is the
     * order id sent on shipping.
     */
    private OrderDetailBean mOrderDetailBean;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chose_express);
        // Injection must follow setContentView so the annotated views resolve against this layout.
        ViewUtils.inject(ChoseExpress.this);
        productId = getIntent().getStringExtra("productId");
    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        InteractionUtil.getInstance().getOrderDetail(productId, (result) -> {
            setData(result);
        }, (e, msg) -> {

        });
    }

    final private void setData(String result) {
        // On a failed response it returns before assigning mOrderDetailBean, so the send button
        // stays blocked.
        if(!GsonUtil.checkForSuccess(result)) {
            ToastUtil.showToastText("数据加载失败，请稍后重试！");
            return;
        }
        mOrderDetailBean= GsonUtil.jsonToBean(result,OrderDetailBean.class);
        user_name.setText("收货人："+mOrderDetailBean.data.address.name);
        get_user_phone.setText("手机号："+mOrderDetailBean.data.address.phone);
        // Province, city, district and detail are joined with no separators.
        get_user_address_district_street_detail_phone.setText("收货地址：" +
                mOrderDetailBean.data.address.province +
                mOrderDetailBean.data.address.city +
                mOrderDetailBean.data.address.district +
                mOrderDetailBean.data.address.detail);
    }

    @OnClick({R.id.iv_left_img, R.id.chose_express, R.id.send_product})
    public void clickListener(View view) {
        switch(view.getId()) {
            case R.id.iv_left_img:
                ActivityUtil.finishActivity(ChoseExpress.this);
                break;
            case R.id.chose_express:
                // Request code 0 is the value onActivityResult checks for when the courier list
                // replies.
                ExperssListActivity.newActivity(baseContext, 0);
                break;
            case R.id.send_product:
                // When the order or courier is missing, a prompt is shown for the first empty
                // field only, courier name before tracking number, and nothing is sent.
                if(mOrderDetailBean==null||express==null) {
                    if (TextUtils.isEmpty(express_name.getText().toString().trim())) {
                        ToastUtil.showToastText("请选择快递公司");
                    } else if (TextUtils.isEmpty(express_num.getText().toString().trim())) {
                        ToastUtil.showToastText(R.string.express_num_empty);
                    }
                    return;
                }
                sendProductActivity();
                break;

        }
    }

    private void sendProductActivity() {
        // Both fields are checked again because the tracking number is typed by the user and can
        // be blank even after a courier is chosen.
        if (TextUtils.isEmpty(express_name.getText().toString().trim())) {
            ToastUtil.showToastText("请选择快递公司");
        } else if (TextUtils.isEmpty(express_num.getText().toString().trim())) {
            ToastUtil.showToastText(R.string.express_num_empty);
        } else {
            // The tracking number is sent as typed, without the trim used in the emptiness check.
            InteractionUtil.getInstance().sendProduct(mOrderDetailBean.data.id, express.id, express_num.getText().toString(), (result) -> {
                if (GsonUtil.checkForSuccess(result)) {
                    ToastUtil.showToastText("发货完成");
                    // Result code Constants.chose_express tells the caller the shipment went
                    // through before this screen closes.
                    setResult(Constants.chose_express);
                    ActivityUtil.finishActivity(baseContext);
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply to request 0 with result code Constants.expresses_list_activity carries a
        // courier in the "express" extra.
        if(requestCode==0&&resultCode==Constants.expresses_list_activity) {
             express= (ExperssListBean.ExperssListItemMsgBean) data.getSerializableExtra("express");
            express_name.setText(express.name);
        }
    }

    /**
     * The flag becomes the request code, so the calling activity receives the result.
     */
    public static void newActivity(BaseActivity baseContext, String productId ,int flag){
        Intent intent = new Intent(baseContext, ChoseExpress.class);
        intent.putExtra("productId", productId);
        ActivityUtil.startActivityForResult(baseContext, intent, flag);
    }

    /**
     * Starting through the fragment routes the result to that fragment's onActivityResult rather
     * than the activity's.
     */
    public static void newActivity(Context context, Fragment fragment, String productId , int flag){
        Intent intent = new Intent(context, ChoseExpress.class);
        intent.putExtra("productId", productId);
        ActivityUtil.startActivityForResult(fragment, intent, flag);
    }

}
