/*
 * Shows one purchased order to its buyer and lets them act on it according to the order's status.
 * A successful order-detail request fills mOrderDetailBean. setView then turns it into header
 * labels and button visibility, and the first page of the order's message thread is loaded into
 * the list below the header. Header buttons either open payment, return, refund, chat or review
 * screens, or call server actions whose success handlers refresh the page through getDataFromNet.
 * The page reloads on every resume, after most child-screen results and when the review-published
 * event fires, and nearly every handler reads mOrderDetailBean, so it needs a successful load
 * first.
 */
package com.zenvoro.kkh.person.order.buyer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.CallSellerMessageActivity;
import com.zenvoro.kkh.bean.LogisticBean;
import com.zenvoro.kkh.bean.OrderDetailBean;
import com.zenvoro.kkh.bean.PrivateMessageBean;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.engine.EventListenerBus;
import com.zenvoro.kkh.evaluate.view.EvaluateDetailActivity;
import com.zenvoro.kkh.evaluate.view.PublishEvaluateActivity;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.home.bought.PayAwayActivity;
import com.zenvoro.kkh.person.order.returned.ChoseReturnGoodsOrReturnMoneyActivity;
import com.zenvoro.kkh.person.order.returned.LogisticAdapter;
import com.zenvoro.kkh.person.order.returned.ReturnDetailActivity;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.HasHeadLoadMoreListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The order summary, logistics and action buttons live in an inflated header view of mListView.
 * The list body holds the message thread, with a footer row for posting a new message; the
 * logistics trail goes to a separate revert_list_view.
 */
public class OrderForbuyerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by ViewUtils.inject; it supports a header view, footers and load-more paging, which
     * drive getCommentData.
     */
    @ViewInject(R.id.list_view)
    HasHeadLoadMoreListView mListView;
    private View order_status_shape;
    private TextView order_status, order_code, order_time, get_time_remind, logistic_name,
            logistic_number, have_get, shenqing_tuikuan, returned, call_seller, application_detial,
            products_name, products_kinds, products_price, bought_price, get_user_name, user_phone_num,
            delayed_get, pay_again, comment_order, comment_txt, look_comment_order, cancel_order,
            user_address_district_detail, mEvaluateBtn, mEvaluateKKBTxt;

    private RelativeLayout empty, mEvaluateContent;

    private TextView btn_get_net;
    private SimpleDraweeView products_pic, user_photo;

    private LinearLayout logistic;
    /**
     * Null until the first successful getData; getCommentData and almost every click handler
     * dereference it.
     */
    private OrderDetailBean mOrderDetailBean;
    private TextView user_name;
    /**
     * Order key sent to the detail, complete, delay and cancel calls; the review screens parse it
     * with Integer.valueOf, so it must be a decimal integer string.
     */
    private String productId;
    /**
     * Rows of the shipment tracking trail, replaced wholesale by loadLogisticInformation.
     */
    private LogisticAdapter adapter;
    /**
     * Next page of the message thread to request: reset to 1 on a first load and incremented only
     * after a page arrives successfully.
     */
    private int pageNum = 0;
    /**
     * Recreated by setListView on every setView, so each reload starts a fresh thread list.
     */
    private ChatListAdapter mAdapter;
    /**
     * When true, the next first-page thread load scrolls the list toward its end and then clears
     * the flag; set from the launch extra and again in onActivityResult.
     */
    private boolean isFromMessage = false;
    /**
     * One key used to register and remove the event listener, also handed to
     * PublishEvaluateActivity by both review launches.
     */
    final public static String ORDER_PUBLISH_EVALUATE_TAG = "publish_evaluate_from_order";

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_older_for_buyer);
        // ViewUtils.inject fills the @ViewInject fields from the layout just set, so it must
        // follow setContentView and precede any use of mListView.
        ViewUtils.inject(this);
        productId = getIntent().getStringExtra("product_id");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A push payload takes precedence: its bizId overwrites any product_id extra, so a
            // push-opened screen loads the pushed order.
            PushBean pushBean = (PushBean) bundle.getSerializable("pushBean");
            if (pushBean != null) {
                productId = pushBean.bizId + "";
            }
        }
        // Inflated with no parent and handed to the list as its header; most views below are found
        // inside headView, while empty, btn_get_net and revert_list_view come from the activity
        // layout.
        View headView = LayoutInflater.from(baseContext).inflate(R.layout.order_for_buyer_head, null);
        mListView.setHeaderView(headView);
        order_status = (TextView) headView.findViewById(R.id.order_status);
        order_code = (TextView) headView.findViewById(R.id.order_code);
        order_time = (TextView) headView.findViewById(R.id.order_time);
        get_time_remind = (TextView) headView.findViewById(R.id.get_time_remind);
        user_photo = (SimpleDraweeView) headView.findViewById(R.id.user_photo);
        logistic = (LinearLayout) headView.findViewById(R.id.logistic);
        logistic_name = (TextView) headView.findViewById(R.id.logistic_name);
        logistic_number = (TextView) headView.findViewById(R.id.logistic_number);
        have_get = (TextView) headView.findViewById(R.id.have_get);
        returned = (TextView) headView.findViewById(R.id.returned);
        delayed_get = (TextView) headView.findViewById(R.id.delayed_get);
        pay_again = (TextView) headView.findViewById(R.id.pay_again);
        cancel_order = (TextView) headView.findViewById(R.id.cancel_order);
        shenqing_tuikuan = (TextView) headView.findViewById(R.id.shenqing_tuikuan);
        call_seller = (TextView) headView.findViewById(R.id.call_seller);
        application_detial = (TextView) headView.findViewById(R.id.application_detial);
        products_pic = (SimpleDraweeView) headView.findViewById(R.id.products_pic);
        user_name = (TextView) headView.findViewById(R.id.user_name);
        products_name = (TextView) headView.findViewById(R.id.products_name);
        products_kinds = (TextView) headView.findViewById(R.id.products_kinds);
        products_price = (TextView) headView.findViewById(R.id.products_price);
        order_status_shape = headView.findViewById(R.id.order_status_shape);
        bought_price = (TextView) headView.findViewById(R.id.bought_price);
        get_user_name = (TextView) headView.findViewById(R.id.get_user_name);
        user_phone_num = (TextView) headView.findViewById(R.id.user_phone_num);
        empty = (RelativeLayout) findViewById(R.id.net_error_pager);
        btn_get_net = (TextView) findViewById(R.id.btn_get_net);
        comment_order = (TextView) headView.findViewById(R.id.comment_btn);
        comment_txt = (TextView) headView.findViewById(R.id.comment_txt);
        look_comment_order = (TextView) headView.findViewById(R.id.look_comment_btn);
        user_address_district_detail = (TextView) headView.findViewById(R.id.user_address_district_detail);
        ListView revert_list_view = (ListView) findViewById(R.id.revert_list_view);
        mEvaluateContent = (RelativeLayout) headView.findViewById(R.id.evaluate_content);
        mEvaluateBtn = (TextView) headView.findViewById(R.id.evaluate_btn);
        mEvaluateKKBTxt = (TextView) headView.findViewById(R.id.evaluate_kkb_txt);

        findViewById(R.id.iv_left_img).setOnClickListener(this);
        call_seller.setOnClickListener(this);
        shenqing_tuikuan.setOnClickListener(this);
        pay_again.setOnClickListener(this);
        returned.setOnClickListener(this);
        application_detial.setOnClickListener(this);
        headView.findViewById(R.id.product_detail).setOnClickListener(this);
        user_photo.setOnClickListener(this);
        have_get.setOnClickListener(this);
        delayed_get.setOnClickListener(this);
        cancel_order.setOnClickListener(this);
        // The logistics adapter is bound once here; later loads only swap its data.
        adapter = new LogisticAdapter(this);
        revert_list_view.setAdapter(adapter);
        // The loading popup shown here is dismissed by either getData callback.
        showNetWorkPop();
        // Read after the views are bound; only the first thread load after this honours it.
        isFromMessage = getIntent().getBooleanExtra("isFromMessage", false);
        // 监听评价完成事件
        EventListenerBus.getInstance().addEventListener(ORDER_PUBLISH_EVALUATE_TAG, (key, result) -> getData());
    }

    @Override
    protected void setViewEvent() {
        // Load-more passes false, so pages are appended rather than replacing the thread.
        mListView.setLoadMoreDataListener(() -> getCommentData(false));

        // Retry from the error pane reloads and shows the loading popup again.
        btn_get_net.setOnClickListener(v -> {
            getDataFromNet();
            showNetWorkPop();
        });
    }

    @Override
    public void getDataFromNet() {
        // Success handlers and the retry button refresh through this method, which simply reruns
        // getData.
        getData();
    }

    private void getData() {
        // Switching back to the list before the request means a retry after a failure hides the
        // error pane at once.
        empty.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        InteractionUtil.getInstance().getOrderDetail(productId, result -> {
            // A response that fails the success check leaves the previous bean and views untouched
            // but still dismisses the popup below.
            if (GsonUtil.checkForSuccess(result)) {
                mOrderDetailBean = GsonUtil.jsonToBean(result, OrderDetailBean.class);
                setView();
                // The thread request needs the order id from the freshly parsed bean, so it runs
                // after parsing and after setView has created mAdapter.
                getCommentData(true);
            }

            dismissNetWorkPop();
        }, (e, msg) -> {
            dismissNetWorkPop();
            mListView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            // Rebinds the same retry action that setViewEvent set.
            btn_get_net.setOnClickListener(v -> {
                getDataFromNet();
                showNetWorkPop();
            });
        });
    }

    private void setListView() {
         // Builds the footer row with the current user's avatar and placeholder text; tapping it
         // opens the message screen for this order.
         View view = LayoutInflater.from(this).inflate(R.layout.commont_foot, null);
         SimpleDraweeView mine_photo = (SimpleDraweeView)view.findViewById(R.id.mine_photo);
         mine_photo.setImageURI(Uri.parse(PreferenceUtils.getInstance().readNewUserInfo().headpic));
         ((TextView) view.findViewById(R.id.send_comment_content)).setText("留言...");
        // Added only while the list has no footer, so repeated setView calls do not stack footer
        // rows.
        if (mListView.getFooterViewsCount() == 0){
            mListView.addFooterView(view);
        }

        view.setOnClickListener(v -> CallSellerMessageActivity.newActivity(baseContext, mOrderDetailBean.data.id + "", 6));

        // A new adapter discards the old thread; getCommentData(true) refills it right after.
        mAdapter = new ChatListAdapter(baseContext);
        mListView.setAdapter(mAdapter);
    }

    /**
     * For example, a first load requests page 1 and leaves pageNum at 2; each later load-more
     * requests 2, then 3, and so on.
     */
    private void getCommentData(boolean isFirst) {
        if (isFirst)
            pageNum = 1;
        InteractionUtil.getInstance().getThreadMails(mOrderDetailBean.data.id, pageNum, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                PrivateMessageBean chatList = GsonUtil.jsonToBean(result, PrivateMessageBean.class);
                if (isFirst) {
                    mAdapter.setData(chatList.list, mOrderDetailBean.data.user);
                    mAdapter.notifyDataSetChanged();
                    // setSelection receives the list's bottom coordinate, which pushes the
                    // selection toward the end; the flag is cleared so later reloads keep the
                    // user's position.
                    if (isFromMessage) {
                        mListView.setSelection(mListView.getBottom());
                        isFromMessage = false;
                    }
                } else {
                    mAdapter.addAllItem(chatList.list);
                    mAdapter.notifyDataSetChanged();
                }
                // pageNum and loadComplete change only on success; a failed page leaves pageNum
                // unchanged, so the next load-more asks for the same page again.
                pageNum++;
                mListView.loadComplete();
            }
        });
    }

    /**
     * Every action view is hidden first and then re-shown by status, so a reload never keeps
     * buttons left over from an earlier status. CREATED offers payment, PAID offers a refund,
     * SHIPPED and DELAY_RECEIVE show the confirm countdown and confirm and return buttons, and
     * COMPLETED may show the review area.
     */
    private void setView() {
        setListView();
        call_seller.setVisibility(View.VISIBLE);
        get_time_remind.setVisibility(View.GONE);
        have_get.setVisibility(View.GONE);
        shenqing_tuikuan.setVisibility(View.GONE);
        application_detial.setVisibility(View.GONE);
        delayed_get.setVisibility(View.GONE);
        pay_again.setVisibility(View.GONE);
        cancel_order.setVisibility(View.GONE);
        returned.setVisibility(View.GONE);
        mEvaluateContent.setVisibility(View.GONE);
        if (mOrderDetailBean.data.status.equals("CREATED")) {
            order_status.setText("未付款");
            pay_again.setVisibility(View.VISIBLE);
            logistic.setVisibility(View.GONE);
        } else if (mOrderDetailBean.data.status.equals("CANCEL")) {
            order_status.setText("已取消");
            order_status.setTextColor(Color.parseColor("#c8c8c8"));
            order_status_shape.setBackgroundResource(R.drawable.shape_bg_cancle);
            logistic.setVisibility(View.GONE);
        } else if (mOrderDetailBean.data.status.equals("PAID")) {
            order_status.setText("待发货");
            shenqing_tuikuan.setVisibility(View.VISIBLE);
            logistic.setVisibility(View.GONE);
        } else if (mOrderDetailBean.data.status.equals("WAITING_REFUND")) {
            order_status.setText("退货中");
            // loadLogisticInformation does its own null checks, so it can run before the logistics
            // check below.
            loadLogisticInformation();
            if (mOrderDetailBean.data.logistics != null) {
                logistic.setVisibility(View.VISIBLE);
                logistic_number.setText("快递单号：" + mOrderDetailBean.data.logistics.number);
                logistic_name.setText(mOrderDetailBean.data.logistics.express);
            } else {
                logistic.setVisibility(View.GONE);
            }
        } else if (mOrderDetailBean.data.status.equals("SHIPPED")) {
            order_status.setText("已发货");
            get_time_remind.setVisibility(View.VISIBLE);
            have_get.setVisibility(View.VISIBLE);
            delayed_get.setVisibility(View.VISIBLE);
            get_time_remind.setVisibility(View.VISIBLE);
            returned.setVisibility(View.VISIBLE);
            loadLogisticInformation();
            if (mOrderDetailBean.data.logistics != null) {
                logistic.setVisibility(View.VISIBLE);
                logistic_number.setText("快递单号：" + mOrderDetailBean.data.logistics.number);
                logistic_name.setText(mOrderDetailBean.data.logistics.express);
            } else {
                logistic.setVisibility(View.GONE);
            }
        } else if (mOrderDetailBean.data.status.equals("DELAY_RECEIVE")) {
            order_status.setText("已发货");
            get_time_remind.setVisibility(View.VISIBLE);
            have_get.setVisibility(View.VISIBLE);
            delayed_get.setVisibility(View.GONE);
            get_time_remind.setVisibility(View.VISIBLE);
            returned.setVisibility(View.VISIBLE);
            loadLogisticInformation();
            if (mOrderDetailBean.data.logistics != null) {
                logistic.setVisibility(View.VISIBLE);
                logistic_number.setText("快递单号：" + mOrderDetailBean.data.logistics.number);
                logistic_name.setText(mOrderDetailBean.data.logistics.express);
            } else {
                logistic.setVisibility(View.GONE);
            }
        } else if (mOrderDetailBean.data.status.equals("COMPLETED")) {
            order_status.setText("已完成");
            loadLogisticInformation();
            if (mOrderDetailBean.data.logistics != null) {
                logistic.setVisibility(View.VISIBLE);
                logistic_number.setText("快递单号：" + mOrderDetailBean.data.logistics.number);
                logistic_name.setText(mOrderDetailBean.data.logistics.express);
            } else {
                logistic.setVisibility(View.GONE);
            }

            // review is checked before reviewDetail: a reviewable order gets a red button that
            // opens PublishEvaluateActivity with the reward coin count. Otherwise a written review
            // gets a white button that opens the review detail, and if neither holds the evaluate
            // area is hidden.
            if (mOrderDetailBean.data.review) { // 可评价
                mEvaluateBtn.setVisibility(View.VISIBLE);
                mEvaluateContent.setVisibility(View.VISIBLE);
                mEvaluateBtn.setTextColor(0xFFFFFFFF);
                mEvaluateBtn.setText("评价");
                mEvaluateBtn.setBackgroundResource(R.drawable.bg_evaluate_btn_red);
                mEvaluateBtn.setOnClickListener(v -> {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("买家订单详情_评价", "买家订单详情_评价", "买家订单详情");
                    PublishEvaluateActivity.newActivity(this, Integer.valueOf(productId), mOrderDetailBean.data.reviewrewardCoins,
                            ORDER_PUBLISH_EVALUATE_TAG, -1);
                });

                // The reward line appears only for a non-zero coin count.
                if (mOrderDetailBean.data.reviewrewardCoins != 0) { // 可获得奖励
                    mEvaluateKKBTxt.setVisibility(View.VISIBLE);
                    mEvaluateKKBTxt.setText(UIUtils.getEvaluateKKBSpan(mOrderDetailBean.data.reviewrewardCoins + ""));
                } else {
                    mEvaluateKKBTxt.setVisibility(View.GONE);
                }
            } else if (mOrderDetailBean.data.reviewDetail) { // 查看评价
                mEvaluateBtn.setVisibility(View.VISIBLE);
                mEvaluateContent.setVisibility(View.VISIBLE);
                mEvaluateBtn.setTextColor(0xFF1E1E1E);
                mEvaluateBtn.setText("查看评价");
                mEvaluateBtn.setBackgroundResource(R.drawable.bg_evaluate_btn_white);
                mEvaluateBtn.setOnClickListener(v -> {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("买家订单详情_查看评价", "买家订单详情_查看评价", "买家订单详情");
                    EvaluateDetailActivity.newActivity(this, Integer.valueOf(productId));
                });
                mEvaluateKKBTxt.setVisibility(View.GONE);
            } else { // 不可评价
                mEvaluateKKBTxt.setVisibility(View.GONE);
                mEvaluateBtn.setVisibility(View.GONE);
                mEvaluateContent.setVisibility(View.GONE);
            }
        } else {
            get_time_remind.setVisibility(View.GONE);
            have_get.setVisibility(View.GONE);
            delayed_get.setVisibility(View.GONE);
            get_time_remind.setVisibility(View.GONE);
            returned.setVisibility(View.GONE);
        }

        // The return-application link depends only on orderReturnId, whatever the status.
        if (mOrderDetailBean.data.orderReturnId == null) {
            application_detial.setVisibility(View.GONE);
        } else {
            application_detial.setVisibility(View.VISIBLE);
        }
        order_code.setText("订单号：" + mOrderDetailBean.data.number);
        String time = StringUtils.formatTime(mOrderDetailBean.data.createTime);
        order_time.setText("订单日期：" + time);
        // remainingTime is split as seconds: for 200000, days = 200000 / 86400 = 2, remainder
        // 27200, hours = 27200 / 3600 = 7, mins = (27200 % 3600) / 60 = 2000 / 60 = 33.
        long days = mOrderDetailBean.data.remainingTime / (60 * 60 * 24);
        long remindDays = mOrderDetailBean.data.remainingTime % (60 * 60 * 24);
        long hours = remindDays / (60 * 60);
        long mins = remindDays % (60 * 60) / 60;
        get_time_remind.setText(days + "天" + hours + "小时" + mins + "分钟后将自动确认收货");
        KKLogUtils.e("SimpleDraweeView");
        // The header shows only the first product, so productList must hold at least one entry.
        user_photo.setImageURI(Uri.parse(mOrderDetailBean.data.user.headpic));
        KKLogUtils.e("SimpleDraweeView");
        products_pic.setImageURI(Uri.parse(mOrderDetailBean.data.productList.get(0).cover));
        user_name.setText(mOrderDetailBean.data.user.nickname);

        products_name.setText(mOrderDetailBean.data.productList.get(0).brand);
        products_kinds.setText(mOrderDetailBean.data.productList.get(0).category);
        // The int cast truncates rather than rounds: a price of 99.9 shows as ￥99.
        products_price.setText(String.format("￥%d", (int) mOrderDetailBean.data.productList.get(0).price));
        bought_price.setText("总价：" + String.format("￥%d", (int) mOrderDetailBean.data.totalPrice));
        // The address line appears only when detail is non-null; phone and recipient name are set
        // regardless.
        if (mOrderDetailBean.data.address.detail == null) {
            user_address_district_detail.setVisibility(View.GONE);
        } else {
            user_address_district_detail.setVisibility(View.VISIBLE);
            user_address_district_detail.setText("收货地址：" + mOrderDetailBean.data.address.province + mOrderDetailBean.data.address.city + mOrderDetailBean.data.address.district + mOrderDetailBean.data.address.detail);
        }
        user_phone_num.setText(String.format("手机号：%s", mOrderDetailBean.data.address.phone));
        get_user_name.setText("收货人：" + mOrderDetailBean.data.address.name);
    }

    private void completeOrder(String productId, int kkbNum) {
        // On success the shipped-state buttons are hidden at once, before the reload has finished,
        // and a dialog invites the buyer to review. Its positive action opens
        // PublishEvaluateActivity with the same productId and kkbNum.
        InteractionUtil.getInstance().completeOrder(productId, result ->
                {
                    if (GsonUtil.checkForSuccess(result)) {
                        get_time_remind.setVisibility(View.GONE);
                        have_get.setVisibility(View.GONE);
                        delayed_get.setVisibility(View.GONE);
                        get_time_remind.setVisibility(View.GONE);
                        returned.setVisibility(View.GONE);
                        getDataFromNet();

                        String dialogText = "";
                        // The coin count is mentioned only when positive; for kkbNum 5 the second
                        // line names 5 coins.
                        if (kkbNum > 0) {
                            dialogText = "完成交易啦，给卖家一个评价吧！\n完成评价可获得" + kkbNum + "空空币";
                        } else {
                            dialogText = "完成交易啦，给卖家一个评价吧！";
                        }

                        DialogUtils.showCommentOrderDlg(this, dialogText, new DialogUtils.PositiveClickListener() {
                            @Override
                            public void positiveClick() {
                                PublishEvaluateActivity.newActivity(OrderForbuyerActivity.this, Integer.valueOf(productId), kkbNum, ORDER_PUBLISH_EVALUATE_TAG, -1);
                            }
                        });
                    }
                }
        );
    }

    /**
     * The shipment detail is stored as a string; it is expected to hold
     * {"lastResult":{"data":[{"time","ftime","context"}, ...]}}, with each array element becoming
     * one row.
     */
    private void loadLogisticInformation() {
        if (mOrderDetailBean.data.logistics != null) {
            if (mOrderDetailBean.data.logistics.detail != null) {
                // Every backslash is removed before parsing, which turns an escaped JSON string
                // such as {\"lastResult\":...} into parseable JSON.
                String detail = mOrderDetailBean.data.logistics.detail.replace("\\", "");

                JSONTokener jsonTokener = new JSONTokener(detail);
                try {
                    JSONObject lastResult = new JSONObject(jsonTokener).getJSONObject("lastResult");
                    JSONArray datas = lastResult.getJSONArray("data");

                    List<LogisticBean> logistics = new ArrayList<>();
                    for (int i = 0; i < datas.length(); i++) {
                        JSONObject data = (JSONObject) datas.get(i);

                        LogisticBean bean = new LogisticBean();
                        // optString returns an empty string for a missing key, so a row with
                        // absent fields still appears.
                        String time = data.optString("time");
                        String ftime = data.optString("ftime");
                        String context = data.optString("context");
                        bean.time = time;
                        bean.ftime = ftime;
                        bean.context = context;
                        logistics.add(bean);
                    }
                    adapter.setData(logistics);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void applicationDetail() {
        String orderReturnId = String.valueOf(mOrderDetailBean.data.orderReturnId);
        String orderId = String.valueOf(mOrderDetailBean.data.id);
        String productId = String.valueOf(mOrderDetailBean.data.productList.get(0).id);
        // Unlike the header, the amount keeps two decimals here: a price of 99.9 becomes ￥99.90.
        String amount = String.format("￥%.2f", mOrderDetailBean.data.productList.get(0).price);
        ReturnDetailActivity.newActivity(baseContext, orderReturnId, orderId, productId, amount);
    }

    final void choseReturnType() {
        String orderId = String.valueOf(mOrderDetailBean.data.id);
        String productId = String.valueOf(mOrderDetailBean.data.productList.get(0).id);
        // Here the amount is passed as a truncated integer string: 99.9 becomes "99".
        String amount = String.valueOf((int) mOrderDetailBean.data.productList.get(0).price);
        ChoseReturnGoodsOrReturnMoneyActivity.newActivity(baseContext, orderId, productId, amount, 3);
        // This screen is closed after the return-type screen is launched, so it is rebuilt from
        // scratch if the user navigates back to it.
        ActivityUtil.finishActivity(baseContext);
    }

    final void postApplicationMsg() {
        InteractionUtil.getInstance().orderRevoke(mOrderDetailBean.data.id, result -> {
            // Success here is a plain substring test on the raw response, not the GsonUtil check
            // used elsewhere.
            if (result.contains("success")) {
                ToastUtil.showToastText("退款完成");
                getDataFromNet();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_img:
                // The back arrow sets the same result code as onBackPressed, so the caller sees
                // one outcome for both exits.
                setResult(Constants.order_for_buyer_activity);
                ActivityUtil.finishActivity(this);
                break;
            case R.id.pay_again:
                String serial = mOrderDetailBean.data.paymentNumber;
                String name = mOrderDetailBean.data.productList.get(0).brand + "-" + mOrderDetailBean.data.productList.get(0).category;
                String amount = String.valueOf(mOrderDetailBean.data.productList.get(0).price);
                // Only productId and the flag are passed to the payment screen; the locals built
                // above are not handed on.
                PayAwayActivity.newActivity(baseContext, productId, true);
                break;
            case R.id.user_photo:
                PersonalWardrobeActivity.newActivity(baseContext, mOrderDetailBean.data.user.userId);
                break;
            case R.id.have_get:
                // After the buyer confirms, the order is completed with the reward coin count,
                // which only shapes the follow-up dialog's text.
                DialogUtils.showCompleteOrder(baseContext, () -> completeOrder(productId, mOrderDetailBean.data.reviewrewardCoins));
                break;
            case R.id.cancel_order:
                cancelOrder();
                break;
            case R.id.call_seller:
                // The order detail is saved to preferences before the chat flow starts.
                PreferenceUtils.getInstance().saveOrderDetailToSp(mOrderDetailBean);
                ProgressDialog progressDialog = null;
                // A new chat account is fetched, with a progress dialog, when either the user
                // name or password is empty. Otherwise the login branch runs, and it receives a
                // null dialog.
                if (TextUtils.isEmpty(PreferenceUtils.getInstance().getEasemobUserName()) || TextUtils.isEmpty(PreferenceUtils.getInstance().getEasemobPassword())) {
                	//环信账号不存在
                	progressDialog = ProgressDialog.show(baseContext, "", "正在登录聊天服务器...");
                	InteractionUtil.getInstance().getEasemobMessage(baseContext, progressDialog, mOrderDetailBean.data.user.userId,
                			mOrderDetailBean.data.user.nickname ,
                			mOrderDetailBean.data.user.headpic,false,2,
                			mOrderDetailBean.data.id);
                } else {
                	InteractionUtil.getInstance().loginEMChat(baseContext, progressDialog, mOrderDetailBean.data.user.userId,
                			mOrderDetailBean.data.user.nickname ,
                			mOrderDetailBean.data.user.headpic,false,2,
                			mOrderDetailBean.data.id);
                }
                break;
            case R.id.product_detail:
                HeartDetailActivity.newActivity(baseContext, mOrderDetailBean.data.productList.get(0).id);
                break;
            case R.id.shenqing_tuikuan:
                // The refund request is offered only when remainingTime is exactly 0; any other
                // value shows an informational dialog instead.
                if (mOrderDetailBean.data.remainingTime == 0) {
                    DialogUtils.showDrawBack(baseContext, () -> postApplicationMsg());
                } else {
                    DialogUtils.showReturnRemain(baseContext);
                }
                break;
            case R.id.application_detial:
                applicationDetail();
                break;
            case R.id.delayed_get:
                // 259200 is 3 × 86400, three days in the seconds unit that setView uses for
                // remainingTime; delaying is offered only at or below that.
                if (mOrderDetailBean.data.remainingTime <= 259200) {
                    DialogUtils.showCanDelayOrder(baseContext, () -> delayOrder());
                } else {
                    DialogUtils.showDelayOrder(baseContext);
                }
                break;
            case R.id.returned:
                // Returns go through a confirmation dialog before choseReturnType leaves this
                // screen.
                DialogUtils.showChoseReturnTypeRemind(baseContext, () -> choseReturnType());
                break;
        }
    }

    /**
     * Reached only from the delay confirmation dialog; the reload lets setView show whatever
     * status the server now reports.
     */
    final void delayOrder() {
        // InteractionUtil.delayOrder calls back here only for a successful response body and
        // shows the server message or the network error itself otherwise.
        InteractionUtil.getInstance().delayOrder(productId,
                result -> { ToastUtil.showToastText( "延迟收货成功"); getDataFromNet();}, (error, msg) -> { }
        );
    }

    /**
     * On a successful response it shows a toast and reloads, so setView redraws the order with its
     * new status.
     */
    private void cancelOrder() {
        InteractionUtil.getInstance().cancelOrder(productId, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                ToastUtil.showToastText("订单取消成功");
                getDataFromNet();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity.RESULT_CANCELED is 0, so a refresh follows both the return screen's own code
        // and any child that closes without setting a result; the thread then scrolls to its end
        // after the reload.
        if (resultCode == Constants.chose_return_goods_or_return_money_activity || resultCode == 0) {
            getDataFromNet();
            isFromMessage = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen"); // 统计页面
        // When the stored pay flag is set, a payment-success help dialog opens with an empty
        // confirm action.
        if (PreferenceUtils.getInstance().getPayFlag()) {
            DialogUtils.showHelpDialog(this, R.string.dialog_content_pay_success, () -> {
            });
        }
        // Every resume reloads the order, which picks up changes made on any screen the user just
        // left.
        getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page span opened in onResume under the same name.
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onBackPressed() {
        // Sets the same result code as the back arrow before the default back handling finishes
        // the activity.
        setResult(Constants.order_for_buyer_activity);
        super.onBackPressed();
    }


    public static void newActivity(Context mActivity, String id, boolean isFromMessage) {
        Intent intent = new Intent(mActivity, OrderForbuyerActivity.class);
        // These extra keys are the ones initView reads back.
        intent.putExtra("product_id", id);
        intent.putExtra("isFromMessage", isFromMessage);
        ActivityUtil.startActivity(mActivity, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the listener that initView registered under the same tag.
        EventListenerBus.getInstance().removeListener(ORDER_PUBLISH_EVALUATE_TAG);
    }
}
