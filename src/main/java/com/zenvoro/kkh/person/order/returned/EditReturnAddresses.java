/*
 * Lists the user's saved addresses for a return so one can be chosen and sent on to
 * AffirmActivity. getDataFromNet loads the addresses through InteractionUtil into an
 * AddressesListAdapter; it uses mAdapter, which initListView creates, so initView has to run
 * first. Tapping a row makes it the server default and moves it to the top. Long-pressing asks for
 * confirmation and then deletes the row. The footer opens the add-address screen, and the confirm
 * button sends the first list entry to AffirmActivity. mAddressesBean is the shared state that
 * every action reads.
 */
package com.zenvoro.kkh.person.order.returned;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.AddressesBean;
import com.zenvoro.kkh.bean.AddressesDetailBean;
import com.zenvoro.kkh.home.bought.AddAddressesActivity;
import com.zenvoro.kkh.home.bought.AddressesListAdapter;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class EditReturnAddresses extends BaseActivity{

	@ViewInject(R.id.list_view)
	private ListView mListView;
	@ViewInject(R.id.swipe_layout)
	private KKHPtrFrameLayout swipe_layout;
	private AddressesListAdapter mAdapter;
	
	/**
	 * Null until the first successful load; deleteAddress and the confirm button check for null
	 * before using it.
	 */
	private AddressesBean mAddressesBean;

	/**
	 * Holds the value newActivity stores from orderReturnId, which is passed on to AffirmActivity.
	 */
	private String productId;
	private String prices;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_addresses_list);
		ViewUtils.inject(this);
		// The loading popup shown here is dismissed in both the success and failure callbacks of
		// getDataFromNet.
		showNetWorkPop();
		productId = getIntent().getStringExtra("productId");
		prices = getIntent().getStringExtra("prices");
		initListView();
	}

	@Override
	public void getDataFromNet() {
		InteractionUtil.getInstance().getAddress(new InteractionUtil.InteractionSuccessListener() {
			@Override
			public void onSuccess(String result) {
				// If the check fails, the adapter keeps its old rows, but the refresh spinner and
				// popup are still cleared below.
				if(GsonUtil.checkForSuccess(result)){
					mAddressesBean = GsonUtil.jsonToBean(result, AddressesBean.class);
					mAdapter.setData(mAddressesBean.list, mAddressesBean.defaultAddressId);
				}
				swipe_layout.refreshComplete();
				dismissNetWorkPop();
			}
		}, new InteractionUtil.InteractionFailureListener() {

			@Override
			public void onFailure(HttpException error, String msg) {
				swipe_layout.refreshComplete();
				dismissNetWorkPop();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the one intoAffirmActivity gives AffirmActivity, so returning from it
		// with affirm_activity reloads the list.
		if(requestCode == 0 && resultCode == Constants.affirm_activity) {
			getDataFromNet();
		}
		/**
		 * 刚开始获取的第一条数据
		 */
		if (requestCode == 13 && resultCode == Constants.add_addresses_activity) {
			// Request 13 comes from the footer's AddAddressesActivity. After reloading, the first
			// entry is made the server default and the result of that call is ignored.
			InteractionUtil.getInstance().getAddress(new InteractionUtil.InteractionSuccessListener() {
				@Override
				public void onSuccess(String result) {
					if(GsonUtil.checkForSuccess(result)){
						mAddressesBean = GsonUtil.jsonToBean(result, AddressesBean.class);
						mAdapter.setData(mAddressesBean.list);
						InteractionUtil.getInstance().setDefaultAddress(mAddressesBean.list.get(0).id, new InteractionUtil.InteractionSuccessListener() {
							@Override
							public void onSuccess(String result) {

							}
						});
					}
				}
			}, new InteractionUtil.InteractionFailureListener() {
				@Override
				public void onFailure(HttpException error, String msg) {

				}
			});
		}
	}

	private void initListView() {
		// No header view is added, so row positions from the click listeners index
		// mAddressesBean.list directly.
		View view = LayoutInflater.from(this).inflate(R.layout.addresses_footer, null);
		mListView.addFooterView(view);
		RxViewUtil.clickEvent(view, new RxViewUtil.ClickEvent() {
			
			@Override
			public void onClick() {
				// 13 is the request code that onActivityResult matches to refresh after an address
				// is added.
				AddAddressesActivity.newActivity(baseContext, 13);
			}
		});

		mAdapter = new AddressesListAdapter(this);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				setDefaultAddress(position);
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				DialogUtils.showDeleteDialog(baseContext, new DialogUtils.PositiveClickListener() {
					@Override
					public void positiveClick() {
						deleteAddress(position);
					}
				});
				// Returning true consumes the long press, so the row's normal click does not also
				// fire.
				return true;
			}
		});

		swipe_layout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getDataFromNet();
			}
		});
	}

	/**
	 * Deletes on the server by id first, and then removes the same position from the adapter only
	 * if the response passes the success check.
	 */
	final void deleteAddress(final int position) {
		if (mAddressesBean != null) {
			InteractionUtil.getInstance().removeAddress(mAddressesBean.list.get(position).id, new InteractionUtil.InteractionSuccessListener() {
				@Override
				public void onSuccess(String result) {
					if (GsonUtil.checkForSuccess(result)) {
						ToastUtil.showToastText("删除成功");
						mAdapter.removeItem(position);
						mAdapter.notifyDataSetChanged();
					} else {
						ToastUtil.showToastText(GsonUtil.getMsg(result));
					}
				}
			});
		}
	}

	private void setDefaultAddress(final int position) {
		// This only guards against an empty list; the position comes straight from the clicked
		// row.
		if (mAddressesBean.list.size() > 0) {
			InteractionUtil.getInstance().setDefaultAddress(mAddressesBean.list.get(position).id, new InteractionUtil.InteractionSuccessListener() {
				@Override
				public void onSuccess(String result) {
					if(GsonUtil.checkForSuccess(result)){
						// Moving the new default to the front matters because intoAffirmActivity
						// always sends list entry 0.
						mAdapter.changeItemToFirst(position);
					}else {
						ToastUtil.showToastText(GsonUtil.getMsg(result));
					}
				}
			});
		}
	}
	
	@OnClick({R.id.iv_left_img, R.id.btn_config})
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_img:
			// The caller receives edit_return_address as the result code when the user backs out.
			setResult(Constants.edit_return_address);
			finish();
			break;
		case R.id.btn_config:	//确定收货地址
			// An unloaded or empty list blocks confirmation with a prompt instead of opening
			// AffirmActivity.
			if (mAddressesBean == null || mAddressesBean.list.size() == 0) {
				ToastUtil.showToastText("请填写收货地址");
			} else {
				intoAffirmActivity();
			}
			break;
		}
	}


	private void intoAffirmActivity() {
		// Entry 0 is the address last moved to the front by a successful tap, or the list's first
		// entry if none was tapped.
		AddressesDetailBean bean = mAddressesBean.list.get(0);
		AffirmActivity.newActivity(
				baseContext,
				bean.name,
				bean.phone,
				bean.province + bean.city + bean.district,
				bean.detail,
				bean.id+"",
				productId,
				0);
	}
	
	/**
	 * orderReturnId is stored under "productId" and amount under "prices". flag becomes the
	 * request code for the caller's onActivityResult.
	 */
	public static void newActivity(BaseActivity baseContext, String orderReturnId, String amount, int flag) {
		Intent intent = new Intent(baseContext, EditReturnAddresses.class);
		intent.putExtra("productId", orderReturnId);
		intent.putExtra("prices", amount);
		ActivityUtil.startActivityForResult(baseContext, intent, flag);
	}

}
