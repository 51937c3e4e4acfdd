/*
 * Shows the shipping-tracking timeline for a returned order. initView inflates the layout, injects
 * the annotated views and reads the logistics id from the launching Intent. It then attaches an
 * empty LogisticAdapter and posts that id to the return-logistics endpoint. On a successful
 * response, initData fills in the carrier name and waybill number and turns the nested tracking
 * JSON into LogisticBean rows for the adapter. Request failures only show a toast, and newActivity
 * launches the screen with the id under the extra key that initView reads.
 */
package com.zenvoro.kkh.person.order.returned;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.CommonBean;
import com.zenvoro.kkh.bean.LogisticBean;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LogisticActivity extends BaseActivity {
	@ViewInject(R.id.iv_left_img)
	private ImageView mBack;
	@ViewInject(R.id.list_view)
	private ListView mListView;
	@ViewInject(R.id.logistic_name)
	private TextView logistic_name;
	@ViewInject(R.id.logistic_number)
	private TextView logistic_number;

	private LogisticAdapter mAdapter;
	private String logistics_id;
	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_logistic);
		ViewUtils.inject(this);
		// The key must match the one newActivity writes, or the request goes out without the
		// intended id.
		logistics_id = getIntent().getStringExtra("logistics_id");
		// The adapter must exist before any response reaches initData, which calls
		// mAdapter.setData.
		initListView();
		getData();
	}

	private void getData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", logistics_id);
		MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/order/return/logistics", params, new MyhttpUtils.MyHttpUtilsCallBack() {
			@Override
			public void onSuccess(String result) {
				// When the success check fails, the raw response text itself becomes the toast
				// message.
				if (GsonUtil.checkForSuccess(result)){
					initData(result);
				}else{
					ToastUtil.showToastText(result);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				ToastUtil.showToastText("数据加载失败，请稍后重试！");
			}
		});
	}

	private void initData(String result) {
		CommonBean mCommonBean = GsonUtil.jsonToBean(result, CommonBean.class);
		// With a null detail the timeline stays empty, but the carrier name and waybill number
		// below are still set.
		if (mCommonBean.logistics.detail != null) {
			// detail holds escaped JSON text; strip the backslashes before parsing
			mCommonBean.logistics.detail = mCommonBean.logistics.detail.replace("\\", "");
			JSONTokener jsonTokener = new JSONTokener(mCommonBean.logistics.detail);
			try {
				JSONObject obj = new JSONObject(jsonTokener);
				// The parsed text must look like {"lastResult":{"data":[{...},...]}}; a missing
				// key throws JSONException, which is only logged, so the list stays empty.
				JSONObject objDetail = obj.getJSONObject("lastResult");
				JSONArray array = objDetail.getJSONArray("data");
				List<LogisticBean> logistics = new ArrayList<>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = (JSONObject) array.get(i);
					LogisticBean bean = new LogisticBean();
					// optString returns an empty string for a missing field instead of throwing,
					// so one incomplete entry does not abort the whole list.
					String time = jo.optString("time");
					String ftime = jo.optString("ftime");
					String context = jo.optString("context");
					bean.time = time;
					bean.ftime = ftime;
					bean.context = context;
					logistics.add(bean);
				}
				// Rows keep the server's array order, and the adapter highlights whichever entry
				// lands at index 0.
				mAdapter.setData(logistics);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		logistic_name.setText(mCommonBean.logistics.express);
		logistic_number.setText("运单编号：    " + mCommonBean.logistics.number);
	}

	@OnClick(R.id.iv_left_img)
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left_img:
				ActivityUtil.finishActivity(baseContext);
				break;
		}
	}

	private void initListView() {
		mAdapter = new LogisticAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Static entry point that packs the id under "logistics_id" before starting the screen through
	 * ActivityUtil.
	 */
	public static void newActivity(BaseActivity baseContext,String id){
		Intent i = new Intent(baseContext,LogisticActivity.class);
		i.putExtra("logistics_id",id);
		ActivityUtil.startActivity(baseContext,i);
	}

}
