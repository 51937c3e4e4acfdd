/*
 * Lets the seller pick a cancellation reason for one order and submit it. One of the two static
 * starters opens the screen with the order id as the "orderId" extra. initView reads that id back
 * and fills the list from CencelAdapter, and tapping a row marks it as the chosen reason. The
 * cancel button sends the id and the chosen reason through InteractionUtil, and the result code is
 * set and the screen closed only when the reply reports success.
 */
package com.zenvoro.kkh.person.order.seller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.home.search.adapter.CencelAdapter;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class CancelOrderActivity extends BaseActivity {
    public static void newActivity(BaseActivity starter, String orderId, int request) {
        Intent intent = new Intent(starter, CancelOrderActivity.class);
        intent.putExtra("orderId", orderId);
        ActivityUtil.startActivityForResult(starter, intent, request);
    }

    /**
     * Puts in the same extra as newActivity, but the request goes through the given fragment
     * instead of the activity; starter is used only to build the Intent.
     */
    public static void newActivity1(BaseActivity starter, Fragment from, String orderId, int request) {
        Intent intent = new Intent(starter, CancelOrderActivity.class);
        intent.putExtra("orderId", orderId);
        ActivityUtil.startActivityForResult(from, intent, request);
    }

    @ViewInject(R.id.list_view)
    private ListView listView;
    private CencelAdapter adapter;
    private String productId;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cancel);
        ViewUtils.inject(this);
        // Although stored as productId, this holds the order id passed under the "orderId" key.
        productId = getIntent().getStringExtra("orderId");
        adapter = new CencelAdapter(baseContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter keeps the chosen index, and the list must be redrawn so the selection
            // mark moves to the tapped row.
            adapter.setSelectItem(position);
            adapter.notifyDataSetChanged();
        });
    }

    @OnClick({R.id.cancel, R.id.iv_left_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                cancel();
                break;
            case R.id.iv_left_img:
                ActivityUtil.finishActivity(baseContext);
                break;
        }
    }

    private void cancel() {
        InteractionUtil.getInstance().cancelOrder(productId, adapter.getItem(adapter.getSelectItem()), result -> {
            // On a failed reply nothing is shown and the screen stays open with the same
            // selection.
            if (GsonUtil.checkForSuccess(result)) {
                setResult(Constants.cancel_order_activity);
                ToastUtil.showToastText("订单取消成功");
                ActivityUtil.finishActivity(baseContext);
            }
        });
    }


}
