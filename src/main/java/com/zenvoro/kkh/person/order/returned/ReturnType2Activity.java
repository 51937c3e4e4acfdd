/*
 * Submits a return request for one order item using a reason list and a description. Views are
 * bound by xUtils annotations, and initView reads the same intent extras before loading the
 * reasons for the return type. The selected reason is tracked as an index in mSelectedPosition and
 * marked by colouring the visible rows. postApply sends the fields, one file and that reason in a
 * single POST and checks the reply's msg for success.
 */
package com.zenvoro.kkh.person.order.returned;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.CommonBean;
import com.zenvoro.kkh.bean.ReturnApplyFormBean;
import com.zenvoro.kkh.home.search.adapter.ReturnReasonAdapter;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;

public class ReturnType2Activity extends BaseActivity {
    @ViewInject(R.id.return_desc)
    private EditText return_desc;
    @ViewInject(R.id.return_reason_listview)
    private ListView return_reason_listview;
    @ViewInject(R.id.return_price)
    private TextView return_price;
    private String orderId;
    private String productId;
    private String amount;
    private String return_type;
    private ReturnApplyFormBean mReturnApplyFormBean;
    private ReturnReasonAdapter mReturnReasonAdapter;
    /**
     * Index into reasonList that is updated by row clicks and read by postApply.
     */
    private int mSelectedPosition = 0;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_return_type2);
        // Must follow setContentView, because injection looks up the annotated view ids in the
        // content view; the annotated fields are null before it runs.
        ViewUtils.inject(this);
        return_desc.setSelection(return_desc.getText().length());
        orderId = getIntent().getStringExtra("orderId");
        productId = getIntent().getStringExtra("productId");
        amount = getIntent().getStringExtra("amount");
        return_type = getIntent().getStringExtra("return_type");
        // Shows the raw amount string, with no label or colouring.
        return_price.setText(amount);
        initListView();
        getData();
    }

    /**
     * Loads the reasons for the return type. No row is pre-checked; the selection is shown only by
     * the click highlight. A failure shows a fixed message.
     */
    public void getData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", return_type);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "https://api.shop.example/auth/order/return/apply/form", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                mReturnApplyFormBean = GsonUtil.jsonToBean(result, ReturnApplyFormBean.class);
                if (mReturnApplyFormBean.reasonList != null) {
                    mReturnReasonAdapter.setData(mReturnApplyFormBean.reasonList);
                    mReturnReasonAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText("加载失败");
            }
        });
    }

    private void initListView() {
        mReturnReasonAdapter = new ReturnReasonAdapter(this);
        return_reason_listview.setAdapter(mReturnReasonAdapter);

        return_reason_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only visible rows exist as children; child i shows position
                // getFirstVisiblePosition() + i.
                mSelectedPosition = position;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View v = parent.getChildAt(i);
                    if (position == parent.getFirstVisiblePosition() + i) {
                        // Only the visible row at the clicked position turns red; every other
                        // visible row is reset to transparent.
                        v.setBackgroundColor(Color.RED);
                    } else {
                        v.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });
    }

    /**
     * Binds both ids to this method when ViewUtils.inject runs.
     */
    @OnClick({R.id.iv_left_img, R.id.apply_return})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_img:
                ActivityUtil.finishActivity(baseContext);
                break;
            case R.id.apply_return:
                // Submission waits until a non-empty reason list has loaded.
                if (mReturnApplyFormBean == null || mReturnApplyFormBean.reasonList == null
                        || mReturnApplyFormBean.reasonList.isEmpty()) {
                    break;
                }
                postApply();
                break;
        }
    }

    private void postApply() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", return_type);
        params.addQueryStringParameter("orderId", orderId);
        params.addQueryStringParameter("productId", productId);
        params.addQueryStringParameter("amount", amount);
        // A single file from FileUtils.createFile is attached under "images".
        File file = FileUtils.createFile();
        params.addBodyParameter("images", file);
        params.addQueryStringParameter("description", return_desc.getText().toString());
        // Sends the reason of the last clicked row, the first listed reason if none was clicked.
        params.addBodyParameter("reason", mReturnApplyFormBean.reasonList.get(mSelectedPosition).id + "");

        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "https://api.shop.example/auth/order/return/apply", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                CommonBean mCommonBean = GsonUtil.jsonToBean(result, CommonBean.class);
                // The request counts as successful only when msg equals "success"; otherwise the
                // message extracted from the raw reply is shown.
                if (mCommonBean.msg.equals("success")) {
                    ToastUtil.showToastText("申请提交成功");
                    ActivityUtil.finishActivity(baseContext);
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText("提交失败");
            }
        });
    }
}
