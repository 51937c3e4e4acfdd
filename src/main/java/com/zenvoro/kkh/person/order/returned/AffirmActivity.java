/*
 * Shows the receiver name, phone and address passed in by newActivity, and on confirmation sends
 * the return's shipping details to the server. newActivity packs the extras, initView reads them
 * back and fills the labels, and the confirm button calls postReturnsInformation. When the
 * server's msg is "success", it sets a result code, closes this screen and EditReturnAddresses,
 * and tells the open ReturnDetailActivity to reload its data.
 */
package com.zenvoro.kkh.person.order.returned;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.CommonBean;
import com.zenvoro.kkh.utils.ActivityController;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AffirmActivity extends BaseActivity {


	@ViewInject(R.id.my_name)
	private TextView my_name;
	@ViewInject(R.id.user_phone)
	private TextView user_phone;
	@ViewInject(R.id.default_user_addresses)
	private TextView default_user_addresses;

	/**
	 * Copies of the intent extras, read once in initView; id holds the "productId" extra and is
	 * sent together with addressId.
	 */
	private String name;
	private String address1;
	private String address2;
	private String phone;
	private String id;
	private String addressId;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_affirm);
		ViewUtils.inject(this);
		// getStringExtra gives null for a missing key, and string concatenation in setData then
		// shows the text "null" after the label.
		name = getIntent().getStringExtra("name");
		address1 = getIntent().getStringExtra("address1");
		address2 = getIntent().getStringExtra("address2");
		phone = getIntent().getStringExtra("phone");
		id = getIntent().getStringExtra("productId");
		addressId = getIntent().getStringExtra("addressId");
		setData();
	}

	private void setData() {
		my_name.setText("收货人：" + name);
		user_phone.setText("手机号：" + phone);
		// The two address parts are joined with no separator, so "CityA" and "Road 1" display as
		// "CityARoad 1".
		default_user_addresses.setText("收货地址：" + address1 + address2);
	}

	@OnClick({R.id.iv_left_img, R.id.send_return_msg})
	public void OnClick(View view) {
		switch (view.getId()) {

			case R.id.iv_left_img:
				// Back closes the screen without calling setResult, so the caller sees no
				// Constants.affirm_activity result.
				ActivityUtil.finishActivity(baseContext);
				break;
			case R.id.send_return_msg://发送物流信息
				postReturnsInformation();
				break;
		}
	}

	private void postReturnsInformation() {
		InteractionUtil.getInstance().postReturnsInformation(id, addressId, new InteractionUtil.InteractionSuccessListener() {
			@Override
			public void onSuccess(String result) {
				CommonBean mCommonBean = GsonUtil.jsonToBean(result, CommonBean.class);
				// Only a msg of exactly "success" does anything; any other reply leaves the screen
				// open with no message shown.
				if (mCommonBean.msg.equals("success")) {
					// The caller started this screen with startActivityForResult, so this code
					// lets it tell a completed confirmation from a plain back press.
					setResult(Constants.affirm_activity);
					ActivityUtil.finishActivity(baseContext);
					// Closes the address-editing screen as well and then reloads the detail
					// screen's data, so the detail screen reflects the submitted information.
					ActivityController.getInstance().finishActivity(EditReturnAddresses.class.getName());
					ReturnDetailActivity activity = (ReturnDetailActivity) ActivityController.getInstance().getActivity(ReturnDetailActivity.class.getName());
					activity.getDataFromNet();
				}
			}
		});
	}

	/**
	 * Launcher that matches the keys initView reads: address goes to "address1", detailAdreess to
	 * "address2", and productId is read back into id; flag is the request code.
	 */
	public static void newActivity(BaseActivity baseContext,
	                               String name,
	                               String phone,
	                               String address,
	                               String detailAdreess,
	                               String addressId,
	                               String productId,
	                               int flag) {
		Intent intoAffirmActivity = new Intent(baseContext, AffirmActivity.class);
		intoAffirmActivity.putExtra("name", name);
		intoAffirmActivity.putExtra("phone", phone);
		intoAffirmActivity.putExtra("address1", address);
		intoAffirmActivity.putExtra("address2", detailAdreess);
		intoAffirmActivity.putExtra("addressId", addressId);
		intoAffirmActivity.putExtra("productId", productId);
		ActivityUtil.startActivityForResult(baseContext, intoAffirmActivity, flag);
	}

}
