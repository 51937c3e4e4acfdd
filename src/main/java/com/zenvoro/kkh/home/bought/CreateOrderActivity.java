/*
 * Shows an order-confirmation screen for one product and one delivery address, then creates the
 * order and moves on to payment. The product id, address id and price arrive as Intent extras put
 * by either newActivity overload. initView reads them, getDataFromNet sends the first two to the
 * order-form request, and setView fills the product and address views from the parsed reply. The
 * confirm button sends all three to the add-order request. On success the returned order id opens
 * PayAwayActivity and two earlier screens are closed. A failed reply in either request shows the
 * server message as a toast.
 */
package com.zenvoro.kkh.home.bought;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.CreateOrderBean;
import com.zenvoro.kkh.bean.OrderFormBean;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.utils.ActivityController;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.socks.library.KLog;

/**
 * 购买界面
 * 下单信息校验界面
 * addressId，productId
 */
public class CreateOrderActivity extends BaseActivity  {
    @ViewInject(R.id.product_pic)
    private SimpleDraweeView productPic;
    @ViewInject(R.id.products_brand)
    private TextView productBrand;
    @ViewInject(R.id.products_kinds)
    private TextView products_kinds;
    @ViewInject(R.id.products_price)
    private TextView productPrice;
    @ViewInject(R.id.user_name)
    private TextView user_name;
    @ViewInject(R.id.user_address)
    private TextView userAddress;
    @ViewInject(R.id.user_address_district_detail)
    private TextView user_address_district_detail;
    @ViewInject(R.id.order_price)
    private TextView orderPrice;
    /**
     * Read from the launching Intent, so each is null if the caller did not put that extra; prices
     * is only sent to addOrder and is never shown.
     */
    private String productId, addressId, prices;
    /**
     * Set only after a successful orderForm reply, and read only by setView.
     */
    private OrderFormBean mOrderFormBean;
    /**
     * Set from a successful addOrder reply just before intoPayActivity reads its orderId.
     */
    private CreateOrderBean mCreateOrderBean;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_order);
        // Must follow setContentView so the @ViewInject fields resolve against the inflated
        // layout.
        ViewUtils.inject(this);
        productId = getIntent().getStringExtra("productId");
        addressId = getIntent().getStringExtra("addressId");
        prices = getIntent().getStringExtra("prices");
    }

    @Override
    public void getDataFromNet() {
        // If the reply fails, setView is not called and the views keep their layout defaults.
        InteractionUtil.getInstance().orderForm(productId, addressId, new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String result) {
                if (GsonUtil.checkForSuccess(result)) {
                    mOrderFormBean = GsonUtil.jsonToBean(result, OrderFormBean.class);
                    setView();
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }

            }
        });

    }

    private void setView() {
        // Only list entry 0 is read here and below, so the reply must carry at least one product.
        String url = FileUtils.scaleImageUrl(mOrderFormBean.list.get(0).cover, "200w");
        KLog.e("----",mOrderFormBean.list.get(0).cover);
        productPic.setImageURI(Uri.parse(url));
        productBrand.setText(mOrderFormBean.list.get(0).brand);
        products_kinds.setText(mOrderFormBean.list.get(0).category);
        // The int cast drops any fractional part, so a price of 99.9 is shown as ￥99.
        productPrice.setText(String.format("￥%d", (int) mOrderFormBean.list.get(0).price));
        // Name and phone share one line, separated by four spaces.
        user_name.setText(mOrderFormBean.address.name + "    " + mOrderFormBean.address.phone);
        userAddress.setText(mOrderFormBean.address.province + "  " + mOrderFormBean.address.city + "  " + mOrderFormBean.address.district);
        user_address_district_detail.setText(mOrderFormBean.address.detail);
        // The order total shown is the single product's price, formatted the same way as the line
        // above.
        orderPrice.setText(String.format("￥%d", (int) mOrderFormBean.list.get(0).price));
    }

    @Override
    protected void setViewEvent() {
        RxViewUtil.clickEvent(findViewById(R.id.iv_left_img), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("信息确认_返回","信息确认_返回","订单信息确认");
                finish();
            }
        });
        RxViewUtil.clickEvent(findViewById(R.id.confirm_bought), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("信息确认_确认下单","信息确认_确认下单","订单信息确认");
                getPayAplay();
            }
        });

    }

    /**
     * 创建订单并进入支付界面
     */
    private void getPayAplay() {
        InteractionUtil.getInstance().addOrder(productId, addressId, prices, new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String result) {
                // Success is decided by GsonUtil.checkForSuccess, as in getDataFromNet().
                if (GsonUtil.checkForSuccess(result)) {
                    // orderId from this bean is the value handed on to the payment screen.
                    mCreateOrderBean = GsonUtil.jsonToBean(result, CreateOrderBean.class);
                    ToastUtil.showToastText("创建订单成功");
                    intoPayActivity();
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            }
        });
    }

    /**
     * 支付界面/订单支付方法
     */
    private void intoPayActivity() {
        // This activity itself is not finished here; only the two screens below are closed.
        PayAwayActivity.newActivity(baseContext, mCreateOrderBean.orderId, false);
        // Closes the tracked HeartDetailActivity and BoughtActivityForReceiving instances by class
        // name through ActivityController.
        ActivityController.getInstance().finishActivity(HeartDetailActivity.class.getName());
        ActivityController.getInstance().finishActivity(BoughtActivityForReceiving.class.getName());
    }

    /**
     * 购买（确认订单）界面
     */
    public static void newActivity(BaseActivity baseContext, String productId, String addressId, String prices, int flag) {
        Intent intent = new Intent(baseContext, CreateOrderActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("addressId", addressId);
        intent.putExtra("prices", prices);
        ActivityUtil.startActivityForResult(baseContext, intent, flag);
    }
    /**
     * 购买（确认订单）界面
     */
    public static void newActivity(BaseActivity baseContext, String productId, String addressId, String prices) {
        Intent intent = new Intent(baseContext, CreateOrderActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("addressId", addressId);
        intent.putExtra("prices", prices);
        ActivityUtil.startActivity(baseContext, intent);
    }

}
