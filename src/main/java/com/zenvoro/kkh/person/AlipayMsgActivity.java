/*
 * Shows the user's payout account name and number and submits a withdrawal of the amount handed in
 * by the calling screen. initView reads that amount from the "amount" extra and fetches the
 * account at once; the withdraw button posts the same amount. A successful withdrawal returns
 * result code 11 to the caller and closes the screen.
 */
package com.zenvoro.kkh.person;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.CommonBean;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AlipayMsgActivity extends BaseActivity {

	@ViewInject(R.id.et_really_name)
	private TextView et_really_name;
	@ViewInject(R.id.alipay_num)
	private TextView alipay_num;
	/**
	 * Filled only by a reply containing "success"; setData reads it and runs only after it is set.
	 */
	private CommonBean mCommonBean;
	private String amount_a;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_alipay_msg);
		// Injection must follow setContentView so the annotated fields resolve to views in this
		// layout before the account reply fills them.
		ViewUtils.inject(this);	
		 amount_a =  getIntent().getStringExtra("amount");
		getData();
	}

	/**
	 * 获取支付宝信息
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		MyhttpUtils.getInstance(baseContext).loadData(HttpRequest.HttpMethod.GET, "https://api.shop.example/auth/user/alipay", params,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						if (result.contains("success")) {
							mCommonBean = GsonUtil.jsonToBean(result,CommonBean.class);
							// Fields are filled only when the account number is non-empty;
							// otherwise the layout's default text stays.
							if(!mCommonBean.alipay.isEmpty()){
								setData();
							}
						}
					}
				});
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		et_really_name.setText(mCommonBean.name);
		alipay_num.setText(mCommonBean.alipay);
	}

	@OnClick({ R.id.iv_left_img, R.id.take_money })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_img:
			ActivityUtil.finishActivity(baseContext);
			break;
		case R.id.take_money:
			takeMoney();//提现
			break;
		default:
			break;
		}

	}

	/**
	 * 提现
	 */
	private void takeMoney() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("amount", amount_a);
		MyhttpUtils.getInstance(baseContext).loadData(HttpRequest.HttpMethod.POST, "https://api.shop.example/auth/balance/withdraw", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Shows the exception text followed by the error message.
						ToastUtil.showToastText(arg0 + arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.e("0000", arg0.result);
						// A reply without "success" leaves the screen open with no message.
						if(arg0.result.contains("success")){
							ToastUtil.showToastText("提现请求已发送");
							// The result is set before finishing so the caller receives code 11
							// when this screen closes.
							setResult(11);				
							ActivityUtil.finishActivity(baseContext);
						}
					}
				});

	}
}
