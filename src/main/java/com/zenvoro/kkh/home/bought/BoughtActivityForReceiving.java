/*
 * Lists the user's delivery addresses so one can be chosen before an order is created.
 * Pull-to-refresh reloads the list from the server. A tap makes that address the default and moves
 * it to the top. A long press offers deletion. The footer opens the add-address screen. When a new
 * address comes back, the list is reloaded and its first entry is set as default. Confirming
 * passes the first address, the product id and the prices on to CreateOrderActivity.
 */
package com.zenvoro.kkh.home.bought;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.AddressesBean;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 添加/选择地址
 */
public class BoughtActivityForReceiving extends BaseActivity {

    /**
     * Used as the request code both for adding an address and for creating an order. Only a result
     * code of 671 causes a reload.
     */
    private static final int REQUEST_ADD_ADDRESS = 13;
    private static final int ADD_ADDRESS_OK = 671;

    @ViewInject(R.id.swipe_layout)
    private KKHPtrFrameLayout mSwipeLayout;
    @ViewInject(R.id.list_view)
    private ListView mListView;

    private AddressesListAdapter mAdapter;
    private AddressesBean mAddressesBean;
    private String productId;
    private String prices;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_addresses_list);
        ViewUtils.inject(this);
        // The product id and prices are not shown here and are only forwarded to
        // CreateOrderActivity.
        productId = getIntent().getStringExtra("productId");
        prices = getIntent().getStringExtra("prices");
        // The popup shown here is dismissed in both callbacks of getDataFromNet.
        showNetWorkPop();
        initListView();
    }

    @Override
    public void getDataFromNet() {
        // Both the success and failure paths end the pull-to-refresh and dismiss the popup, so
        // neither can stay visible after a server error.
        InteractionUtil.getInstance().getAddress((json) -> {
                    if (GsonUtil.checkForSuccess(json)) {
                        mAddressesBean = GsonUtil.jsonToBean(json, AddressesBean.class);
                        mAdapter.setData(mAddressesBean.list, mAddressesBean.defaultAddressId);
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(json));
                    }
                    mSwipeLayout.refreshComplete();
                    dismissNetWorkPop();
                }, (error, msg) -> {
                    mSwipeLayout.refreshComplete();
                    dismissNetWorkPop();
                }
        );
    }

    @Override
    protected void setViewEvent() {
        mListView.setOnItemClickListener((adapterView, view, i, l) -> {
            // mAddressesBean stays null until the first successful load, so taps before then do
            // nothing.
            if (mAddressesBean != null) {
                InteractionUtil.getInstance().setDefaultAddress(mAddressesBean.list.get(i).id,
                        (json) -> {
                            if (GsonUtil.checkForSuccess(json)) {
                                // The row moves only after the server accepts, so the row shown
                                // first matches the server's default.
                                mAdapter.changeItemToFirst(i);
                            } else {
                                ToastUtil.showToastText(GsonUtil.getMsg(json));
                            }
                        });
            }
        });
        mListView.setOnItemLongClickListener((adapterView, view, i, l) -> {
            // Returning true consumes the long press, so no tap handler runs after it.
            DialogUtils.showDeleteDialog(baseContext, () -> deleteAddress(i));
            return true;
        });
        mSwipeLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getDataFromNet();
            }
        });
        RxViewUtil.clickEvent(findViewById(R.id.btn_config), () -> {
            // Before any data has loaded the button does nothing. An empty list shows a prompt
            // instead of opening the order screen.
            if (mAddressesBean != null) {
                if (mAddressesBean.list.size() == 0) {
                    ToastUtil.showToastText("请填写收货地址");
                } else {
                    intoCreateOrderActivity();
                }
            }
        });
        RxViewUtil.clickEvent(findViewById(R.id.iv_left_img), () -> finish());
    }

    private void initListView() {
        View view = LayoutInflater.from(this).inflate(R.layout.addresses_footer, null);
        mListView.addFooterView(view);
        // The footer's own click opens the add screen rather than going through the item-click
        // listener.
        RxViewUtil.clickEvent(view, () -> intoAddAddressesActivity());
        mAdapter = new AddressesListAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    public void deleteAddress(int i) {
        if (mAddressesBean != null) {
            InteractionUtil.getInstance().removeAddress(mAddressesBean.list.get(i).id, (json) -> {
                if (GsonUtil.checkForSuccess(json)) {
                    ToastUtil.showToastText("删除成功");
                    // The row is removed locally only after the server confirms the delete.
                    mAdapter.removeItem(i);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(json));
                }
            });
        }
    }

    private void intoAddAddressesActivity() {
        AddAddressesActivity.newActivity(baseContext, REQUEST_ADD_ADDRESS);
    }


    private void intoCreateOrderActivity() {
        if (mAddressesBean != null) {
            // The first address in the loaded list is sent, turned into a string by joining it
            // with an empty string.
            CreateOrderActivity.newActivity(baseContext, productId, mAddressesBean.list.get(0).id + "", prices, REQUEST_ADD_ADDRESS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each analytics page start is paired with the page end in onPause.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_ADDRESS && resultCode == ADD_ADDRESS_OK) {
            InteractionUtil.getInstance().getAddress((json) -> {
                        if (GsonUtil.checkForSuccess(json)) {
                            mAddressesBean = GsonUtil.jsonToBean(json, AddressesBean.class);
                            // This reload sets the data without a default id. The first entry is
                            // then made default on the server, and that response is ignored.
                            mAdapter.setData(mAddressesBean.list);
                            InteractionUtil.getInstance().setDefaultAddress(mAddressesBean.list.get(0).id, (json2) -> {
                            });
                            return;
                        } else {
                            ToastUtil.showToastText(GsonUtil.getMsg(json));
                        }
                    }, new InteractionUtil.InteractionFailureListener() {
                        // Network failures on this reload are ignored silently, leaving the old
                        // list shown.
                        @Override
                        public void onFailure(HttpException error, String msg) {
                        }
                    }
            );
        }
    }

    /**
     * Passes productId and prices as extras and starts for a result with the caller's flag as
     * request code.
     */
    public static void newActivity(BaseActivity baseContext, String productId, String prices, int flag) {
        Intent intoBoughtActivity = new Intent(baseContext, BoughtActivityForReceiving.class);
        intoBoughtActivity.putExtra("productId", productId);
        intoBoughtActivity.putExtra("prices", prices);
        ActivityUtil.startActivityForResult(baseContext, intoBoughtActivity, flag);
    }
}
