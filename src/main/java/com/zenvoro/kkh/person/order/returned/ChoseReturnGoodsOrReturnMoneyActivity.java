/*
 * Asks whether a return is goods plus refund or refund only, then passes the order id, product id
 * and amount it was launched with to ReturnType1Activity with a type string of "1" or "2". Each
 * choice finishes this screen after starting the next one, and back finishes it with
 * Constants.chose_return_goods_or_return_money_activity as its result code.
 */
package com.zenvoro.kkh.person.order.returned;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ChoseReturnGoodsOrReturnMoneyActivity extends BaseActivity {
    private String orderId;
    private String productId;
    private String amount;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chose_return_type);
        ViewUtils.inject(this);
        // All three extras are read as strings, so amount is forwarded as text; a missing extra
        // becomes null and is passed on as null.
        orderId=getIntent().getStringExtra("orderId");
        productId=getIntent().getStringExtra("productId");
        amount=getIntent().getStringExtra("amount");
    }


    @OnClick({R.id.iv_left_img, R.id.return_goods_and_money, R.id.only_return_money})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_img://返回
                setResult(Constants.chose_return_goods_or_return_money_activity);
                ActivityUtil.finishActivity(baseContext);
                break;
            case R.id.return_goods_and_money://退货
                // Type "1" means goods and money are returned; the refund-only button below sends
                // type "2".
                ReturnType1Activity.newActivity(baseContext,orderId,productId,amount,String.valueOf(1));
                ActivityUtil.finishActivity(baseContext);
                break;
            case R.id.only_return_money://退钱
                ReturnType1Activity.newActivity(baseContext,orderId,productId,amount,String.valueOf(2));
                ActivityUtil.finishActivity(baseContext);

                break;


        }
    }

    public static void newActivity(BaseActivity baseContext, String orderId,
                                   String productId,String amount,int flag) {
        Intent intent=new Intent(baseContext,ChoseReturnGoodsOrReturnMoneyActivity.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("productId",productId);
        intent.putExtra("amount",amount);
        // flag becomes the request code the caller sees in its onActivityResult.
        baseContext.startActivityForResult(intent,flag);
    }
}
