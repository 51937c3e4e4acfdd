/*
 * Seller-side order detail screen: loads one order by the id passed in the intent or a push
 * payload, fills a list header with status, product, buyer, address and logistics, then pages the
 * order's chat messages into the list below. getDataFromNet fetches the order; on success setData
 * builds the header and getCommentData(true) loads chat page 1, and later pages come from the
 * list's load-more callback. The parsed mOrderDetailBean is shared state read by the click
 * handlers. Returning from the express, cancel or message screens triggers a full reload through
 * onActivityResult.
 */
package com.zenvoro.kkh.person.order.seller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.CallBuyerMessageActivity;
import com.zenvoro.kkh.bean.LogisticBean;
import com.zenvoro.kkh.bean.OrderDetailBean;
import com.zenvoro.kkh.bean.PrivateMessageBean;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.evaluate.view.EvaluateDetailActivity;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.person.order.ChoseExpress;
import com.zenvoro.kkh.person.order.buyer.ChatListAdapter;
import com.zenvoro.kkh.person.order.returned.LogisticAdapter;
import com.zenvoro.kkh.person.order.returned.ReturnDetailActivity;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HasHeadLoadMoreListView;
import com.zenvoro.kkh.view.HeadView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.socks.library.KLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 卖家订单
 */
public class OrderForSellerActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.head_view)
    HeadView mHeadView;                        // head
    @ViewInject(R.id.list_view)
    HasHeadLoadMoreListView mListView;            // 聊天列表
    @ViewInject(R.id.dev)
    private View dev;
    private SimpleDraweeView user_photo;
    private TextView order_status, user_phone_num, get_time_remind;
    private TextView order_code;
    private TextView order_time;
    private TextView user_name;
    private SimpleDraweeView products_pic;
    private TextView products_name;
    private TextView products_kinds;
    private TextView products_price;
    private TextView bought_price;
    private TextView get_user_name;
    private TextView cancel_order, logistic_name, logistic_number;
    private RelativeLayout product_detail, income;
    private LinearLayout logistic;
    private TextView send_product;//发货
    private TextView call_buyer;
    private TextView application_detial;            // 查看退货申请详情
    private TextView have_get; //确认收货
    private TextView user_address_district_detail;
    /**
     * Parsed order detail; null until the first successful detail response, and replaced on every
     * reload. getCommentData does nothing while it is null, and the click handlers read it without
     * a null check.
     */
    private OrderDetailBean mOrderDetailBean;
    private LogisticAdapter logisticAdapter;
    private RelativeLayout empty;
    private TextView btn_get_net;
    private ChatListAdapter mAdapter;
    /**
     * Order id used to request the detail, and passed on to cancel and evaluate screens;
     * EvaluateDetailActivity gets it through Integer.valueOf, so it must be numeric text there.
     */
    private String productId;
    private RelativeLayout mEvaluateContent;
    private TextView mEvaluateBtn;
    private TextView mEvaluateKKBTxt;
    private TextView tv_income;
    /**
     * Next chat page to request: 0 before any load, reset to 1 by a first-page load and raised by
     * one after each successful page, so a failed page is requested again on the next load-more.
     */
    private int pageNum = 0;                            // 页数
    /**
     * Set from the intent and again after returning from a sub-screen; cleared once the scroll has
     * happened so later first-page loads stay at the top.
     */
    private boolean isFromMessage = false;                // true 时加载聊天记录后滚动到底部

    /**
     * Inflates the layout, injects the annotated views, resolves the order id, wires the header
     * view and adapters, then shows the network popup that getDataFromNet dismisses.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_older_for_seller);
        ViewUtils.inject(this);
        // The "product_id" extra is read first; a push bundle, when present, overrides it with the
        // push's bizId.
        productId = getIntent().getStringExtra("product_id");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            PushBean pushBean = (PushBean) bundle.getSerializable("pushBean");
            if (pushBean != null) {
                productId = pushBean.bizId + "";
            }
        }

        // The header is inflated separately and attached to the list before its child views are
        // looked up, so every header field below comes from headView rather than the activity
        // layout.
        View headView = LayoutInflater.from(baseContext).inflate(R.layout.order_seller_head, null);
        mListView.setHeaderView(headView);
        order_status = (TextView) headView.findViewById(R.id.order_status);
        order_code = (TextView) headView.findViewById(R.id.order_code);
        order_time = (TextView) headView.findViewById(R.id.order_time);
        user_photo = (SimpleDraweeView) headView.findViewById(R.id.user_photo);
        product_detail = (RelativeLayout) headView.findViewById(R.id.product_detail);
        products_pic = (SimpleDraweeView) headView.findViewById(R.id.products_pic);
        call_buyer = (TextView) headView.findViewById(R.id.call_buyer);
        logistic = (LinearLayout) headView.findViewById(R.id.logistic);
        logistic_name = (TextView) headView.findViewById(R.id.logistic_name);
        have_get = (TextView) headView.findViewById(R.id.have_get);
        logistic_number = (TextView) headView.findViewById(R.id.logistic_number);
        application_detial = (TextView) headView.findViewById(R.id.application_detial);
        send_product = (TextView) headView.findViewById(R.id.send_product);
        cancel_order = (TextView) headView.findViewById(R.id.cancel_order);
        user_name = (TextView) headView.findViewById(R.id.user_name);
        get_time_remind = (TextView) headView.findViewById(R.id.get_time_remind);
        products_name = (TextView) headView.findViewById(R.id.products_name);
        products_kinds = (TextView) headView.findViewById(R.id.products_kinds);
        products_price = (TextView) headView.findViewById(R.id.products_price);
        bought_price = (TextView) headView.findViewById(R.id.bought_price);
        get_user_name = (TextView) headView.findViewById(R.id.get_user_name);
        user_phone_num = (TextView) headView.findViewById(R.id.user_phone_num);
        income = (RelativeLayout) headView.findViewById(R.id.income);
        tv_income = (TextView) headView.findViewById(R.id.tv_income);
        order_status_shape = headView.findViewById(R.id.order_status_shape);
        // The error page and its retry button live in the activity layout, not the header, hence
        // the plain findViewById calls.
        empty = (RelativeLayout) findViewById(R.id.net_error_pager);
        // 网络异常
        btn_get_net = (TextView) findViewById(R.id.btn_get_net);
        mEvaluateContent = (RelativeLayout) headView.findViewById(R.id.evaluate_content);
        mEvaluateBtn = (TextView) headView.findViewById(R.id.evaluate_btn);
        mEvaluateKKBTxt = (TextView) headView.findViewById(R.id.evaluate_kkb_txt);
        user_address_district_detail = (TextView) headView.findViewById(R.id.user_address_district_detail);
        findViewById(R.id.iv_left_img).setOnClickListener(this);
        ListView revert_list_view = (ListView) findViewById(R.id.revert_list_view);        // 查看物流
        View footView = LayoutInflater.from(this).inflate(R.layout.commont_foot, null);
        if (mListView.getFooterViewsCount() == 0) {
        }
        // Opens the buyer message screen for this order with request code 12; a matching result
        // code with that request code makes onActivityResult reload the page.
        footView.setOnClickListener(v -> CallBuyerMessageActivity.newActivity(baseContext, String.valueOf(mOrderDetailBean.data.id), 12));

        mAdapter = new ChatListAdapter(baseContext);
        mListView.setAdapter(mAdapter);
        // Load-more asks for the page in pageNum and appends it to the adapter instead of
        // replacing the list.
        mListView.setLoadMoreDataListener(() -> getCommentData(false));
        logisticAdapter = new LogisticAdapter(this);
        revert_list_view.setAdapter(logisticAdapter);

        call_buyer.setOnClickListener(this);
        application_detial.setOnClickListener(this);
        product_detail.setOnClickListener(this);
        user_photo.setOnClickListener(this);
        logistic.setOnClickListener(this);
        send_product.setOnClickListener(this);
        cancel_order.setOnClickListener(this);

        // The header's back action, the iv_left_img click and the system back key all set result
        // code Constants.order_for_seller_activity before the activity closes.
        mHeadView.setLeftClickListener(() -> {
            setResult(Constants.order_for_seller_activity);
            ActivityUtil.finishActivity(baseContext);

        });

        showNetWorkPop();
        isFromMessage = getIntent().getBooleanExtra("isFromMessage", false);
    }

    /**
     * Requests the order detail; success fills the header and then starts the first chat page,
     * while a transport failure swaps the list for the error page. Both paths dismiss the network
     * popup; a response that arrives but reports failure only shows its message and leaves the
     * list visible.
     */
    @Override
    public void getDataFromNet() {
        empty.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        InteractionUtil.getInstance().getOrderDetail(String.valueOf(productId), result -> {
            KLog.e("result------------------", result);
            if (GsonUtil.checkForSuccess(result)) {
                setData(result);        // 设置头部数据
                // Chat loading has to wait for setData, because getCommentData needs the order id
                // from mOrderDetailBean.
                getCommentData(true);
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
            dismissNetWorkPop();
        }, (exception, strMsg) -> {
            dismissNetWorkPop();
            mListView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            // Retry reloads first and then shows the popup again, matching the listener installed
            // in setViewEvent.
            btn_get_net.setOnClickListener(v -> {
                getDataFromNet();
                showNetWorkPop();
            });
        });
    }

    @Override
    protected void setViewEvent() {
        btn_get_net.setOnClickListener(v -> {
            getDataFromNet();
            showNetWorkPop();
        });
    }

    /**
     * 获取聊天记录数据
     *
     * @param isFirst 第一次
     */
    private void getCommentData(final boolean isFirst) {
        if (mOrderDetailBean != null) {
            // 请求第一页
            if (isFirst) {
                pageNum = 1;
            }
            InteractionUtil.getInstance().getThreadMails(mOrderDetailBean.data.id, pageNum, result -> {
                if (GsonUtil.checkForSuccess(result)) {
                    PrivateMessageBean chatList = GsonUtil.jsonToBean(result, PrivateMessageBean.class);
                    if (isFirst) {        // 是否是第一次请求
                        // The order's buyer is passed with the messages so the adapter has the
                        // buyer's data alongside each message.
                        mAdapter.setData(chatList.list, mOrderDetailBean.data.user);
                        mAdapter.notifyDataSetChanged();
                        if (isFromMessage) {
                            // Scrolls toward the end of the list after a reload triggered from a
                            // message or a returning sub-screen, then clears the flag.
                            mListView.setSelection(mListView.getBottom());
                            isFromMessage = false;
                        }
                    } else {
                        mAdapter.addAllItem(chatList.list);
                        mAdapter.notifyDataSetChanged();
                    }
                    pageNum++;
                } else {
                    ToastUtil.showToastText(R.string.get_comment_data_error);
                }
                mListView.loadComplete();
            });
        }
    }

    /**
     * 设置数据集合
     *
     * @param result 网络数据
     */
    private void setData(String result) {
        call_buyer.setVisibility(View.VISIBLE);//联系买家
        have_get.setVisibility(View.GONE);//确认收货
        application_detial.setVisibility(View.GONE);//查看申请
        send_product.setVisibility(View.GONE);// 卖家发货
        cancel_order.setVisibility(View.GONE);//取消订单
        mEvaluateContent.setVisibility(View.GONE);
        mOrderDetailBean = GsonUtil.jsonToBean(result, OrderDetailBean.class);
        // 订单状态 CREATED:未付款，PAID:待发货，SHIPPED:已发货, COMPLETED:已完成，WAITING_REFUND：退货中   CANCEL 已取消
        switch (mOrderDetailBean.data.status) {
            case "CREATED":
                order_status.setText("未付款");
                send_product.setVisibility(View.GONE);// 卖家发货
                cancel_order.setVisibility(View.GONE);//取消订单
                have_get.setVisibility(View.GONE);//确认收货
                application_detial.setVisibility(View.GONE);//查看申请
                logistic.setVisibility(View.GONE);
                break;
            case "CANCEL":
                order_status.setText("已取消");
                send_product.setVisibility(View.GONE);// 卖家发货
                cancel_order.setVisibility(View.GONE);//取消订单
                have_get.setVisibility(View.GONE);//确认收货
                application_detial.setVisibility(View.GONE);//查看申请
                logistic.setVisibility(View.GONE);
                // Only the cancelled case changes the status badge background and text color; no
                // other case sets them back.
                order_status_shape.setBackgroundResource(R.drawable.shape_bg_cancle);
                order_status.setTextColor(Color.parseColor("#c8c8c8"));
                break;
            case "PAID":
                order_status.setText("待发货");
                // Only an order awaiting shipment offers ship and cancel actions to the seller.
                send_product.setVisibility(View.VISIBLE);
                cancel_order.setVisibility(View.VISIBLE);

                have_get.setVisibility(View.GONE);
                application_detial.setVisibility(View.GONE);
                logistic.setVisibility(View.GONE);
                break;
            case "WAITING_REFUND":
                order_status.setText("退货中");
                send_product.setVisibility(View.GONE);// 卖家发货
                cancel_order.setVisibility(View.GONE);
                have_get.setVisibility(View.GONE);
                application_detial.setVisibility(View.VISIBLE);        // 查看退货申请
                // The logistics row is shown when a logistics object exists and at least one of
                // express, detail or number is non-empty; it is hidden otherwise.
                if (mOrderDetailBean.data.logistics == null
                        || (TextUtils.isEmpty(mOrderDetailBean.data.logistics.express)
                        && TextUtils.isEmpty(mOrderDetailBean.data.logistics.detail)
                        && TextUtils.isEmpty(mOrderDetailBean.data.logistics.number))) {
                    logistic.setVisibility(View.GONE);
                } else {
                    logistic.setVisibility(View.VISIBLE);
                    // In the return case the number is labelled 运单编号, while the other cases use
                    // 快递单号.
                    logistic_number.setText("运单编号：" + mOrderDetailBean.data.logistics.number);
                    logistic_name.setText(mOrderDetailBean.data.logistics.express);
                }
                // Fills the logistics timeline adapter from the detail JSON, independent of
                // whether the row above is shown.
                loadLogisticInformation();
                break;
            case "SHIPPED":
                order_status.setText("已发货");
                get_time_remind.setVisibility(View.VISIBLE);
                send_product.setVisibility(View.GONE);// 卖家发货
                cancel_order.setVisibility(View.GONE);//取消订单
                have_get.setVisibility(View.GONE);//确认收货
                application_detial.setVisibility(View.GONE);//查看申请
                loadLogisticInformation();
                if (mOrderDetailBean.data.logistics == null
                        || (TextUtils.isEmpty(mOrderDetailBean.data.logistics.express)
                        && TextUtils.isEmpty(mOrderDetailBean.data.logistics.detail)
                        && TextUtils.isEmpty(mOrderDetailBean.data.logistics.number))) {
                    logistic.setVisibility(View.GONE);
                } else {
                    logistic.setVisibility(View.VISIBLE);
                    logistic_number.setText("快递单号：" + mOrderDetailBean.data.logistics.number);
                    logistic_name.setText(mOrderDetailBean.data.logistics.express);
                }
                // Splits remainingTime, taken as seconds, into days, hours and minutes. For
                // example 93784 gives 93784/86400 = 1 day, (93784%86400)/3600 = 7384/3600 = 2
                // hours, and (7384%3600)/60 = 184/60 = 3 minutes, so the text reads 1天2小时3分钟.
                long days = mOrderDetailBean.data.remainingTime / (60 * 60 * 24);
                long hour = (mOrderDetailBean.data.remainingTime % (60 * 60 * 24)) / (60 * 60);
                long minute = (mOrderDetailBean.data.remainingTime % (60 * 60 * 24)) % (60 * 60) / 60;
                get_time_remind.setText(days + "天" + hour + "小时" + minute + "分钟后将自动确认收货");
                loadLogisticInformation();
                if (mOrderDetailBean.data.logistics == null
                        || (TextUtils.isEmpty(mOrderDetailBean.data.logistics.express)
                        && TextUtils.isEmpty(mOrderDetailBean.data.logistics.detail)
                        && TextUtils.isEmpty(mOrderDetailBean.data.logistics.number))) {
                    logistic.setVisibility(View.GONE);
                } else {
                    logistic.setVisibility(View.VISIBLE);
                    logistic_number.setText("快递单号：" + mOrderDetailBean.data.logistics.number);
                    logistic_name.setText(mOrderDetailBean.data.logistics.express);
                }
                break;
            case "COMPLETED":
                order_status.setText("已完成");
                send_product.setVisibility(View.GONE);// 卖家发货
                cancel_order.setVisibility(View.GONE);//取消订单
                have_get.setVisibility(View.GONE);//确认收货
                application_detial.setVisibility(View.GONE);//查看申请
                loadLogisticInformation();
                if (mOrderDetailBean.data.logistics == null
                        || (TextUtils.isEmpty(mOrderDetailBean.data.logistics.express)
                        && TextUtils.isEmpty(mOrderDetailBean.data.logistics.detail)
                        && TextUtils.isEmpty(mOrderDetailBean.data.logistics.number))) {
                    logistic.setVisibility(View.GONE);
                } else {
                    logistic.setVisibility(View.VISIBLE);
                    logistic_number.setText("快递单号：" + mOrderDetailBean.data.logistics.number);
                    logistic_name.setText(mOrderDetailBean.data.logistics.express);
                }
                // When reviewDetail is true the button is styled dark on white and opens the
                // evaluation screen after logging a hit event; otherwise it is grey and only shows
                // a toast. The evaluation area is made visible only in this completed case.
                if (mOrderDetailBean.data.reviewDetail) {//可以查看评价
                    mEvaluateKKBTxt.setVisibility(View.GONE);
                    mEvaluateBtn.setTextColor(0xff1e1e1e);
                    mEvaluateBtn.setText("查看评价");
                    mEvaluateBtn.setBackgroundResource(R.drawable.bg_evaluate_btn_white);
                    mEvaluateBtn.setOnClickListener(v -> {
                        PhoneUtils.KKHSimpleHitBuilderWithTitle("卖家订单详情_查看评价", "卖家订单详情_查看评价", "卖家订单详情");
                        EvaluateDetailActivity.newActivity(OrderForSellerActivity.this, Integer.valueOf(productId));
                    });//查看评价  可以进入

                    mEvaluateBtn.setVisibility(View.VISIBLE);
                    mEvaluateContent.setVisibility(View.VISIBLE);


                } else {//买家还没有评价
                    mEvaluateKKBTxt.setText("买家还没有评价噢~");
                    mEvaluateKKBTxt.setTextColor(0xffa0a0a0);
                    mEvaluateKKBTxt.setVisibility(View.VISIBLE);
                    mEvaluateBtn.setText("查看评价");
                    mEvaluateBtn.setTextColor(0xffa0a0a0);
                    mEvaluateBtn.setBackgroundResource(R.drawable.bg_evaluate_btn_grey);
                    mEvaluateBtn.setVisibility(View.VISIBLE);
                    mEvaluateBtn.setOnClickListener(v -> ToastUtil.showToastText("买家还没有评价噢~"));

                    mEvaluateContent.setVisibility(View.VISIBLE);


                }
                break;
        }

        // Decided after the switch, so it overrides whatever the status case chose: the
        // return-application link is visible exactly when orderReturnId is non-null, even for a
        // waiting-refund order.
        if (mOrderDetailBean.data.orderReturnId == null) {
            application_detial.setVisibility(View.GONE);//查看申请
        } else {
            application_detial.setVisibility(View.VISIBLE);//查看申请
        }
        order_code.setText(String.format("订单号：%s", mOrderDetailBean.data.number));
        String time = StringUtils.formatTime(mOrderDetailBean.data.createTime);
        order_time.setText(String.format("订单日期：%s", time));
        KKLogUtils.e("SimpleDraweeView");
        // The avatar, product, address and price lines below assume user, address and a non-empty
        // productList are present in the response; only the first product is shown.
        user_photo.setImageURI(Uri.parse(mOrderDetailBean.data.user.headpic));
        if (mOrderDetailBean.data.productList.get(0).cover != null) {
            KKLogUtils.e("SimpleDraweeView");
            products_pic.setImageURI(Uri.parse(mOrderDetailBean.data.productList.get(0).cover));
        }
        user_name.setText(mOrderDetailBean.data.user.nickname);
        products_name.setText(mOrderDetailBean.data.productList.get(0).brand);
        products_kinds.setText(mOrderDetailBean.data.productList.get(0).category);
        // Prices are cast to int before formatting, so the fraction is dropped: 99.9 shows as ￥99.
        products_price.setText(String.format("￥%d", (int) mOrderDetailBean.data.productList.get(0).price));
        bought_price.setText(String.format("总价：￥%d", (int) mOrderDetailBean.data.totalPrice));
        dev.setVisibility(View.VISIBLE);
        // The address text is built before the null check; when detail is null the line is hidden,
        // otherwise the same text is set again and shown.
        user_address_district_detail.setText("收货地址：" + mOrderDetailBean.data.address.province + mOrderDetailBean.data.address.city + mOrderDetailBean.data.address.district + mOrderDetailBean.data.address.detail);
        if (mOrderDetailBean.data.address.detail == null) {
            user_address_district_detail.setVisibility(View.GONE);
        } else {
            user_address_district_detail.setVisibility(View.VISIBLE);
            user_address_district_detail.setText("收货地址：" + mOrderDetailBean.data.address.province + mOrderDetailBean.data.address.city + mOrderDetailBean.data.address.district + mOrderDetailBean.data.address.detail);

        }
        get_user_name.setText("收货人：" + mOrderDetailBean.data.address.name);
        user_phone_num.setText("手机号：" + mOrderDetailBean.data.address.phone);
        dev.setVisibility(View.VISIBLE);
        // The income row is hidden for every status.
        income.setVisibility(View.GONE);
    }

    /**
     * 加载物流信息
     */
    private void loadLogisticInformation() {
        if (mOrderDetailBean != null && mOrderDetailBean.data.logistics != null
                && mOrderDetailBean.data.logistics.detail != null) {
            String detail = mOrderDetailBean.data.logistics.detail.replace("\\", "");
            JSONTokener jsonTokener = new JSONTokener(detail);
            JSONObject toJson;
            try {
                toJson = new JSONObject(jsonTokener);
                JSONArray array = toJson.getJSONObject("lastResult").getJSONArray("data");
                List<LogisticBean> logistics = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Each array element is cast to JSONObject, so the data array must hold
                    // objects only.
                    JSONObject data = (JSONObject) array.get(i);
                    LogisticBean bean = new LogisticBean();
                    String time = data.optString("time");
                    String ftime = data.optString("ftime");
                    String context = data.optString("context");
                    bean.time = time;
                    bean.ftime = ftime;
                    bean.context = context;
                    logistics.add(bean);
                }
                // The whole list is handed over at once, replacing what the adapter showed before.
                logisticAdapter.setData(logistics);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Status badge background view, looked up in initView from the header and restyled only for
     * cancelled orders.
     */
    private View order_status_shape;

    /**
     * Routes clicks from the header controls; every branch except the back button reads
     * mOrderDetailBean, so they rely on the detail having loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_img:
                setResult(Constants.order_for_seller_activity);
                ActivityUtil.finishActivity(this);
                break;
            case R.id.send_product:// 卖家发货
                // Request code 12 here lets the express screen's result reach onActivityResult.
                ChoseExpress.newActivity(baseContext, String.valueOf(mOrderDetailBean.data.id), 12);
                break;
            case R.id.user_photo://买家头像
                PersonalWardrobeActivity.newActivity(baseContext, mOrderDetailBean.data.user.userId);
                break;
            case R.id.cancel_order://取消订单
                // Passes the order id with mode 2 to the cancel screen; its result code triggers a
                // reload on return.
                CancelOrderActivity.newActivity(baseContext, productId + "", 2);
                break;
            case R.id.call_buyer://联系买家
                // The order detail is written to preferences before either chat path starts, so it
                // is stored even when login goes through the existing credentials.
                PreferenceUtils.getInstance().saveOrderDetailToSp(mOrderDetailBean);
                // 判断是否已经注册了环信
                ProgressDialog pd = null;
                // New chat credentials are fetched when either the stored user name or password
                // is empty. Otherwise the stored ones are used to log in, with no progress
                // dialog.
                if (TextUtils.isEmpty(PreferenceUtils.getInstance().getEasemobUserName()) ||
                        TextUtils.isEmpty(PreferenceUtils.getInstance().getEasemobPassword())) {
                    pd = ProgressDialog.show(OrderForSellerActivity.this, "", "正在登录聊天服务器...");
                    // Both paths pass the buyer's id, nickname and avatar with the same flags and
                    // the order id; only the first shows a progress dialog, and the second
                    // receives pd as null.
                    InteractionUtil.getInstance().getEasemobMessage(OrderForSellerActivity.this, pd,
                            mOrderDetailBean.data.user.userId, mOrderDetailBean.data.user.nickname,
                            mOrderDetailBean.data.user.headpic, true, 2, mOrderDetailBean.data.id);
                } else {
                    InteractionUtil.getInstance().loginEMChat(OrderForSellerActivity.this, pd,
                            mOrderDetailBean.data.user.userId, mOrderDetailBean.data.user.nickname,
                            mOrderDetailBean.data.user.headpic, true, 2, mOrderDetailBean.data.id);
                }
                break;
            case R.id.product_detail:
                HeartDetailActivity.newActivity(baseContext, mOrderDetailBean.data.productList.get(0).id);
                break;
            case R.id.application_detial://退货详情
                // orderReturnId is turned into text by concatenation, so a null id would be passed
                // as "null"; setData only shows this link when it is non-null.
                ReturnDetailActivity.newActivity(baseContext, mOrderDetailBean.data.orderReturnId + "");
                break;
            case R.id.logistic://查看物流
                break;
        }
    }

    /**
     * Reloads the whole page after the express choice or cancel screens return their codes, or
     * after the message screen returns for request code 12. Setting isFromMessage makes the next
     * first-page chat load scroll toward the end and then clear the flag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.chose_express || resultCode == Constants.cancel_order_activity || (resultCode == Constants.call_buyer_message_activity && requestCode == 12)) {
            getDataFromNet();

            isFromMessage = true;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        /**友盟统计*/
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        /**友盟统计*/
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onBackPressed() {
        setResult(Constants.order_for_seller_activity);
        super.onBackPressed();
    }

    /**
     * @param id     product_id
     */
    public static void newActivity(Context mActivity, String id, boolean isFromMessage) {
        Intent intent = new Intent(mActivity, OrderForSellerActivity.class);
        intent.putExtra("product_id", id);
        intent.putExtra("isFromMessage", isFromMessage);
        ActivityUtil.startActivity(mActivity, intent);
    }

    /**
     * Starts the screen for a result from a fragment using flag as the request code; isFromMessage
     * is not set, so it defaults to false in initView.
     */
    public static void newActivity(Activity activity, Fragment fragment, String product_id, int flag) {
        Intent intent = new Intent(activity, OrderForSellerActivity.class);
        intent.putExtra("product_id", product_id);
        ActivityUtil.startActivityForResult(fragment, intent, flag);
    }
}
