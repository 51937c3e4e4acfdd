/*
 * Binds one buyer-side order record to a card view: the constructor inflates the card layout into
 * this frame, and freshView fills it from a HaveBoughtMessageBean. freshView looks up the child
 * views, wires click handlers that send cancel and complete actions to the given
 * ItemHaveBuyFragmentPre or open payment, detail and evaluation screens, then fills in the user
 * and first-product fields. A switch on the order status string decides which action buttons,
 * status badge and evaluation area are visible. freshView must run after construction and can be
 * called again on the same instance with another record.
 */
package com.zenvoro.kkh.person.order.buyer;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HaveBoughtBean;
import com.zenvoro.kkh.evaluate.view.EvaluateDetailActivity;
import com.zenvoro.kkh.evaluate.view.PublishEvaluateActivity;
import com.zenvoro.kkh.home.bought.PayAwayActivity;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class HaveBoughtItem extends FrameLayout {

    /**
     * Kept for the evaluation buttons, which start their activities from this context.
     */
    private Context mContext;
    /**
     * Status key and label set by the status switch in freshView. The default branch leaves both
     * unchanged, so an unknown status keeps whatever an earlier call stored.
     */
    private String aLiId = "";
    private String aLiName = "";

    /**
     * Inflating with attachToRoot true makes the layout's views children of this FrameLayout. That
     * is why every lookup in freshView passes this as the parent.
     */
    public HaveBoughtItem(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.item_have_pay, this, true);
    }

    /**
     * Fills the card from one order. position is captured by the complete and evaluate handlers so
     * those flows can refer back to this row. Only the first entry of productList is shown, so an
     * empty list throws IndexOutOfBoundsException here. A null status also throws, because
     * switching on a null String raises NullPointerException.
     */
    public void freshView(HaveBoughtBean.HaveBoughtMessageBean mHaveBoughtMessageBean, ItemHaveBuyFragmentPre itemHaveBuyFragmentPre, int position) {
        // Despite its name, this holds the order id as text. It is the key for cancel, complete
        // and evaluation calls, and the evaluation calls parse it back with Integer.valueOf.
        final String productId = mHaveBoughtMessageBean.id + "";
        String paymentNumber = mHaveBoughtMessageBean.paymentNumber;
        String products_brand_kind = mHaveBoughtMessageBean.productList.get(0).brand + " | " + mHaveBoughtMessageBean.productList.get(0).category;
        String products_price_ = String.valueOf(mHaveBoughtMessageBean.productList.get(0).price);
        LinearLayout conent = ViewHolder.getInstance().get(this, R.id.pay_content);
        SimpleDraweeView user_photo = ViewHolder.getInstance().get(this, R.id.user_photo);
        TextView user_name = ViewHolder.getInstance().get(this, R.id.user_name);
        SimpleDraweeView products_pic = ViewHolder.getInstance().get(this, R.id.products_pic);
        TextView products_name = ViewHolder.getInstance().get(this, R.id.products_name);
        TextView products_kinds = ViewHolder.getInstance().get(this, R.id.products_kinds);
        TextView products_price = ViewHolder.getInstance().get(this, R.id.products_price);
        TextView bought_price = ViewHolder.getInstance().get(this, R.id.bought_price);
        TextView have_get = ViewHolder.getInstance().get(this, R.id.have_get);
        TextView check_logistics = ViewHolder.getInstance().get(this, R.id.check_logistics);
        TextView pay_again = ViewHolder.getInstance().get(this, R.id.pay_again);
        TextView cancel_order = ViewHolder.getInstance().get(this, R.id.cancel_order);
        TextView pay_time = ViewHolder.getInstance().get(this, R.id.pay_time);
        View ivMaster = ViewHolder.getInstance().get(this, R.id.iv_master);
        TextView bq_no_pay = ViewHolder.getInstance().get(this, R.id.bq_no_pay);
        TextView bq_have_send = ViewHolder.getInstance().get(this, R.id.bq_have_send);
        TextView bq_have_cancel = ViewHolder.getInstance().get(this, R.id.bq_have_cancel);
        TextView bq_have_finish = ViewHolder.getInstance().get(this, R.id.bq_have_finish);
        TextView bq_refunding = ViewHolder.getInstance().get(this, R.id.bq_refunding);
        TextView bq_reagy_for_delivery = ViewHolder.getInstance().get(this, R.id.bq_reagy_for_delivery);
        RelativeLayout mEvaluateContent = ViewHolder.getInstance().get(this, R.id.evaluate_content);
        TextView mEvaluateBtn = ViewHolder.getInstance().get(this, R.id.evaluate_btn);
        TextView mEvaluateKKBTxt = ViewHolder.getInstance().get(this, R.id.evaluate_kkb_txt);


        // Each handler closes over this call's bean, id and position, so a handler acts on the
        // order bound when it was registered.
        RxViewUtil.clickEvent(cancel_order, () -> {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("我的订单_取消订单", "我的订单_取消订单", "我的订单");
            itemHaveBuyFragmentPre.cancelOrder(productId);
        });

        RxViewUtil.clickEvent(pay_again, () -> {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("我的订单_立即支付", "我的订单_立即支付", "我的订单");
            PayAwayActivity.newActivity(getContext(), String.valueOf(mHaveBoughtMessageBean.id), true);
        });
        // Confirming receipt goes through a dialog first. The presenter's completeOrder runs only
        // inside the callback given to DialogUtils.showCompleteOrder, and it receives the review
        // reward so a follow-up step can offer it.
        RxViewUtil.clickEvent(have_get, () -> {
            DialogUtils.showCompleteOrder(getContext(), () -> {
                itemHaveBuyFragmentPre.completeOrder(productId, mHaveBoughtMessageBean.reviewrewardCoins,position);
            });

        });
        // Tapping the content area opens the order detail screen for this order id.
        RxViewUtil.clickEvent(conent, () -> {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("我的订单_订单详情", "我的订单_订单详情", "我的订单");
            OrderForbuyerActivity.newActivity(getContext(), "" + mHaveBoughtMessageBean.id, false);
        });

        // The avatar and cover URLs are passed through FileUtils.scaleImageUrl with a width token
        // ("100w" for the avatar, "250w" for the cover) before being loaded into the
        // SimpleDraweeViews.
        String headUrl = FileUtils.scaleImageUrl(mHaveBoughtMessageBean.user.headpic, "100w");
        KKLogUtils.e("SimpleDraweeView");
        user_photo.setImageURI(Uri.parse(headUrl));
        String url = FileUtils.scaleImageUrl(mHaveBoughtMessageBean.productList.get(0).cover, "250w");
        KKLogUtils.e("SimpleDraweeView");
        products_pic.setImageURI(Uri.parse(url));
        user_name.setText(mHaveBoughtMessageBean.user.nickname);
        products_name.setText(mHaveBoughtMessageBean.productList.get(0).brand);
        products_kinds.setText(mHaveBoughtMessageBean.productList.get(0).category);
        // The cast to int drops the fraction, so a price of 99.9 shows as ￥99. The total price
        // below is formatted the same way.
        products_price.setText(String.format("￥%d", (int) mHaveBoughtMessageBean.productList.get(0).price));
        bought_price.setText(String.format("￥%d", (int) mHaveBoughtMessageBean.totalPrice));
        // A vType of exactly 1 shows the badge. Any other value uses INVISIBLE rather than GONE,
        // so the badge keeps its space and the header layout does not shift.
        if (mHaveBoughtMessageBean.user.vType == 1) {
            ivMaster.setVisibility(View.VISIBLE);
        } else {
            ivMaster.setVisibility(View.INVISIBLE);
        }
        // Every case sets the visibility of all action buttons, the pay timer, all six status
        // badges and the evaluation area. A card rebound with a new status therefore keeps none of
        // these from the earlier status. Only COMPLETED shows the evaluation area.
        switch (mHaveBoughtMessageBean.status) {
            // Unpaid order: pay and cancel actions, the unpaid badge and a payment countdown line.
            case "CREATED":
                aLiId = "unpaid";
                aLiName = "未付款";
                pay_again.setVisibility(View.VISIBLE);
                cancel_order.setVisibility(View.VISIBLE);
                have_get.setVisibility(View.GONE);
                check_logistics.setVisibility(View.GONE);
                bq_have_send.setVisibility(View.GONE);
                bq_no_pay.setVisibility(View.VISIBLE);
                bq_have_cancel.setVisibility(View.GONE);
                bq_have_finish.setVisibility(View.GONE);
                bq_refunding.setVisibility(View.GONE);
                bq_reagy_for_delivery.setVisibility(View.GONE);
                // A null remainingTime means no time is left, so the fixed time-up text is shown
                // instead of a countdown.
                if (mHaveBoughtMessageBean.remainingTime == null) {
                    pay_time.setVisibility(View.VISIBLE);
                    pay_time.setText("时间到");
                } else {
                    pay_time.setVisibility(View.VISIBLE);
                    // remainingTime is parsed as whole seconds and divided using integer division,
                    // so "150" gives 2 minutes and anything below "60" gives 0. A non-numeric
                    // string throws NumberFormatException.
                    pay_time.setText("请在" + String.valueOf(Integer.parseInt(mHaveBoughtMessageBean.remainingTime) / 60) + "分钟内完成支付");
                }
                mEvaluateContent.setVisibility(GONE);
                break;
            // Shipped: only the confirm-receipt and logistics actions and the shipped badge are
            // shown.
            case "SHIPPED":
                aLiId = "shipped";
                aLiName = "已发货";
                have_get.setVisibility(View.VISIBLE);
                check_logistics.setVisibility(View.VISIBLE);
                pay_again.setVisibility(View.GONE);
                cancel_order.setVisibility(View.GONE);
                pay_time.setVisibility(View.GONE);

                bq_have_send.setVisibility(View.VISIBLE);
                bq_no_pay.setVisibility(View.GONE);
                bq_have_cancel.setVisibility(View.GONE);
                bq_have_finish.setVisibility(View.GONE);
                bq_refunding.setVisibility(View.GONE);
                bq_reagy_for_delivery.setVisibility(View.GONE);
                mEvaluateContent.setVisibility(GONE);
                break;
            // Paid but not shipped: no actions are offered, only the ready-for-delivery badge.
            case "PAID":
                aLiId = "wait_shipped";
                aLiName = "待发货";
                pay_again.setVisibility(View.GONE);
                cancel_order.setVisibility(View.GONE);
                have_get.setVisibility(View.GONE);
                check_logistics.setVisibility(View.GONE);
                bq_have_send.setVisibility(View.GONE);
                pay_time.setVisibility(View.GONE);

                bq_no_pay.setVisibility(View.GONE);
                bq_have_cancel.setVisibility(View.GONE);
                bq_have_finish.setVisibility(View.GONE);
                bq_refunding.setVisibility(View.GONE);
                bq_reagy_for_delivery.setVisibility(View.VISIBLE);
                mEvaluateContent.setVisibility(GONE);
                break;
            // Cancelled and refund-pending orders hide all actions and show only their own badge.
            case "CANCEL":
                aLiId = "cancel";
                aLiName = "已取消";
                have_get.setVisibility(View.GONE);
                check_logistics.setVisibility(View.GONE);
                pay_again.setVisibility(View.GONE);
                cancel_order.setVisibility(View.GONE);
                pay_time.setVisibility(View.GONE);

                bq_have_send.setVisibility(View.GONE);
                bq_no_pay.setVisibility(View.GONE);
                bq_have_cancel.setVisibility(View.VISIBLE);
                bq_have_finish.setVisibility(View.GONE);
                bq_refunding.setVisibility(View.GONE);
                bq_reagy_for_delivery.setVisibility(View.GONE);
                mEvaluateContent.setVisibility(GONE);
                break;
            case "WAITING_REFUND":
                aLiId = "return";
                aLiName = "退款中";
                have_get.setVisibility(View.GONE);
                check_logistics.setVisibility(View.GONE);
                pay_time.setVisibility(View.GONE);
                pay_again.setVisibility(View.GONE);
                cancel_order.setVisibility(View.GONE);

                bq_have_send.setVisibility(View.GONE);
                bq_no_pay.setVisibility(View.GONE);
                bq_have_cancel.setVisibility(View.GONE);
                bq_have_finish.setVisibility(View.GONE);
                bq_refunding.setVisibility(View.VISIBLE);
                bq_reagy_for_delivery.setVisibility(View.GONE);
                mEvaluateContent.setVisibility(GONE);
                break;
            // Completed: the completed badge and the evaluation area. The review and reviewDetail
            // flags then choose between prompting a review, viewing an existing one, or showing no
            // button.
            case "COMPLETED":
                aLiId = "complete";
                aLiName = "已完成";
                pay_again.setVisibility(View.GONE);
                cancel_order.setVisibility(View.GONE);
                have_get.setVisibility(View.GONE);
                check_logistics.setVisibility(View.GONE);
                pay_time.setVisibility(View.GONE);
                bq_have_send.setVisibility(View.GONE);
                bq_no_pay.setVisibility(View.GONE);
                bq_have_cancel.setVisibility(View.GONE);
                bq_have_finish.setVisibility(View.VISIBLE);
                bq_refunding.setVisibility(View.GONE);
                bq_reagy_for_delivery.setVisibility(View.GONE);

                mEvaluateContent.setVisibility(VISIBLE);
                // review true means an evaluation is still pending. The button starts
                // PublishEvaluateActivity with the order id, the coin reward, a source tag and the
                // row position.
                if (mHaveBoughtMessageBean.review) {//待评价
                    mEvaluateBtn.setVisibility(VISIBLE);
                    mEvaluateBtn.setText("评价");
                    mEvaluateBtn.setBackgroundResource(R.drawable.bg_evaluate_btn_red);
                    // setOnClickListener replaces any listener left by an earlier bind, so the
                    // button always opens the flow for the current order.
                    mEvaluateBtn.setOnClickListener(view -> {
                        PhoneUtils.KKHSimpleHitBuilderWithTitle("买家我的订单_评价", "买家我的订单_评价", "买家我的订单");
                        PublishEvaluateActivity.newActivity(mContext, Integer.valueOf(productId), mHaveBoughtMessageBean.reviewrewardCoins, "publish_list_evaluate_from_order", position);
                    });

                    // White text on the red background marks the pending-review button. The
                    // view-review branch uses dark text on the white background instead.
                    mEvaluateBtn.setTextColor(0xffffffff);
                    // A non-zero reward is shown as a span built from its string form, for example
                    // "5". A zero reward hides the hint.
                    if (mHaveBoughtMessageBean.reviewrewardCoins!=0){
                        mEvaluateKKBTxt.setVisibility(VISIBLE);
                        mEvaluateKKBTxt.setText(UIUtils.getEvaluateKKBSpan(mHaveBoughtMessageBean.reviewrewardCoins+""));
                    }else {
                        mEvaluateKKBTxt.setVisibility(GONE);
                    }
                } else {
                    // reviewDetail true with review false means an evaluation already exists, so
                    // the button opens its detail page and the reward hint stays hidden.
                    if (mHaveBoughtMessageBean.reviewDetail) {
                        mEvaluateBtn.setVisibility(VISIBLE);
                        mEvaluateBtn.setTextColor(0xff1e1e1e);
                        mEvaluateBtn.setText("查看评价");
                        mEvaluateBtn.setBackgroundResource(R.drawable.bg_evaluate_btn_white);
                        mEvaluateBtn.setOnClickListener(view -> {
                            PhoneUtils.KKHSimpleHitBuilderWithTitle("买家我的订单_查看评价", "买家我的订单_查看评价", "买家我的订单");
                            EvaluateDetailActivity.newActivity(mContext, Integer.valueOf(productId));
                        });
                        mEvaluateKKBTxt.setVisibility(GONE);
                    } else {
                        // With neither flag set, the area stays visible but both the button and
                        // the reward hint are hidden.
                        mEvaluateBtn.setVisibility(GONE);
                        mEvaluateKKBTxt.setVisibility(GONE);
                    }
                }
                break;
            // An unrecognised status hides every action, badge and the evaluation area, but the
            // click handlers registered above stay attached.
            default:
                pay_again.setVisibility(View.GONE);
                cancel_order.setVisibility(View.GONE);
                have_get.setVisibility(View.GONE);
                pay_time.setVisibility(View.GONE);
                check_logistics.setVisibility(View.GONE);
                bq_have_send.setVisibility(View.GONE);
                bq_no_pay.setVisibility(View.GONE);
                bq_have_cancel.setVisibility(View.GONE);
                bq_have_finish.setVisibility(View.GONE);
                bq_refunding.setVisibility(View.GONE);
                bq_reagy_for_delivery.setVisibility(View.GONE);
                mEvaluateContent.setVisibility(GONE);
                break;
        }

    }
}
