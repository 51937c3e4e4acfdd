/*
 * Renders one sold order as a card in the seller's order list. The constructor inflates the card
 * layout into this FrameLayout. freshView then binds a HaveBoughtMessageBean to it: buyer avatar
 * and name, the first product's picture, brand, category and price, the order total, and a master
 * badge. A switch on the order status picks which action buttons, status tags and evaluation area
 * show. It also stores the aLiId/aLiName pair that the card's click handler reports as analytics.
 * The deliver and cancel buttons open other screens with the presenter's fragment and request
 * codes 12 and 111.
 */
package com.zenvoro.kkh.person.order.seller;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.HaveBoughtBean;
import com.zenvoro.kkh.evaluate.view.EvaluateDetailActivity;
import com.zenvoro.kkh.person.order.ChoseExpress;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class HaveSellItem extends FrameLayout {
    private Context mContext;
    /**
     * Analytics suffix and label for the current status. Both start empty and are rewritten by
     * every freshView, because the card click reads them when tapped, not when the card is bound.
     */
    private String aLiId = "";
    private String aLiName = "";

    public HaveSellItem(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.item_have_pay, this, true);
    }

    /**
     * Expects a non-null user and a productList with at least one entry, since get(0) is read
     * without a check. Calling it again on the same card overwrites every text, image and
     * visibility from the previous call.
     */
    public void freshView(HaveBoughtBean.HaveBoughtMessageBean mHaveBoughtMessageBean, final ItemHaveSellFragmentPre itemHaveSellFragmentPre) {
        // The bean's id as a string, e.g. id 5023 becomes "5023". It is passed as the id to every
        // screen launched from this card.
        final String productId = "" + mHaveBoughtMessageBean.id;
        LinearLayout content = (LinearLayout) ViewHolder.getInstance().get(this, R.id.pay_content);
        SimpleDraweeView userPhoto = (SimpleDraweeView) ViewHolder.getInstance().get(this, R.id.user_photo);
        TextView user_name = (TextView) ViewHolder.getInstance().get(this, R.id.user_name);
        SimpleDraweeView productsPic = (SimpleDraweeView) ViewHolder.getInstance().get(this, R.id.products_pic);
        TextView products_name = (TextView) ViewHolder.getInstance().get(this, R.id.products_name);
        TextView products_kinds = (TextView) ViewHolder.getInstance().get(this, R.id.products_kinds);
        TextView products_price = (TextView) ViewHolder.getInstance().get(this, R.id.products_price);
        TextView bought_price = (TextView) ViewHolder.getInstance().get(this, R.id.bought_price);
        TextView check_logistics = (TextView) ViewHolder.getInstance().get(this, R.id.check_logistics);
        TextView immediate_delivery = (TextView) ViewHolder.getInstance().get(this, R.id.immediate_delivery);
        TextView cancel_order = (TextView) ViewHolder.getInstance().get(this, R.id.cancel_order);
        View ivMaster = ViewHolder.getInstance().get(this, R.id.iv_master);
        TextView bq_no_pay = (TextView) ViewHolder.getInstance().get(this, R.id.bq_no_pay);
        TextView bq_have_send = (TextView) ViewHolder.getInstance().get(this, R.id.bq_have_send);
        TextView bq_have_cancel = (TextView) ViewHolder.getInstance().get(this, R.id.bq_have_cancel);
        TextView bq_have_finish = (TextView) ViewHolder.getInstance().get(this, R.id.bq_have_finish);
        TextView bq_refunding = (TextView) ViewHolder.getInstance().get(this, R.id.bq_refunding);
        TextView bq_reagy_for_delivery = (TextView) ViewHolder.getInstance().get(this, R.id.bq_reagy_for_delivery);
        RelativeLayout mEvaluateContent = (RelativeLayout) ViewHolder.getInstance().get(this, R.id.evaluate_content);
        TextView mEvaluateBtn = (TextView) ViewHolder.getInstance().get(this, R.id.evaluate_btn);
        TextView mEvaluateKKBTxt = (TextView) ViewHolder.getInstance().get(this, R.id.evaluate_kkb_txt);
        // The deliver and cancel handlers capture productId from this call. The content handler
        // below instead reads aLiId and aLiName at tap time, so it reports whichever status the
        // switch last set.
        RxViewUtil.clickEvent(immediate_delivery, () -> ChoseExpress.newActivity(getContext(), itemHaveSellFragmentPre.getFragment(), productId, 12));
        RxViewUtil.clickEvent(cancel_order, () -> CancelOrderActivity.newActivity1((BaseActivity) getContext(), itemHaveSellFragmentPre.getFragment(), productId + "", 111));
        RxViewUtil.clickEvent(content, () -> {
            PhoneUtils.KKHCustomHitBuilder("my_sell_order_detail_" + aLiId, 0L,
                    "个人主页-进入账户-已卖出", "个人主页_进入账户_已卖出_" + aLiName,
                    "个人主页", "订单详情");
            OrderForSellerActivity.newActivity(getContext(), productId, false);
        });
        // Avatar and cover URLs go through scaleImageUrl with the tags "100w" and "250w". Only the
        // cover result is null-checked below; the avatar URL is parsed as is.
        String headUrl = FileUtils.scaleImageUrl(mHaveBoughtMessageBean.user.headpic, "100w");
        String url = FileUtils.scaleImageUrl(mHaveBoughtMessageBean.productList.get(0).cover, "250w");
        KKLogUtils.e("SimpleDraweeView");
        userPhoto.setImageURI(Uri.parse(headUrl));
        KKLogUtils.e("SimpleDraweeView");
        // Uri.parse rejects null, so a null cover URL is replaced with an empty URI instead of
        // being passed on.
        if (url != null)
            productsPic.setImageURI(Uri.parse(url));
        else
            productsPic.setImageURI(Uri.parse(""));
        user_name.setText(mHaveBoughtMessageBean.user.nickname);
        products_name.setText(mHaveBoughtMessageBean.productList.get(0).brand);
        products_kinds.setText(mHaveBoughtMessageBean.productList.get(0).category);
        // Prices are cast to int before formatting, which drops the fraction: a price of 99.9
        // shows as "￥99", not rounded up.
        products_price.setText(String.format("￥%d", (int) mHaveBoughtMessageBean.productList.get(0).price));
        bought_price.setText(String.format("￥%d", (int) mHaveBoughtMessageBean.totalPrice));
        // Only vType 1 shows the badge. INVISIBLE rather than GONE keeps the badge's space in the
        // layout.
        if (mHaveBoughtMessageBean.user.vType == 1) {
            ivMaster.setVisibility(VISIBLE);
        } else {
            ivMaster.setVisibility(INVISIBLE);
        }

        // Every branch sets each action button, each status tag and the evaluation area, so a card
        // rebound from one status to another carries no visibility over.
        switch (mHaveBoughtMessageBean.status) {
            // A paid order waiting for shipment is the only status that offers the deliver and
            // cancel buttons.
            case "PAID":
                aLiId = "wait_shipped";
                aLiName = "待发货";
                check_logistics.setVisibility(GONE);
                immediate_delivery.setVisibility(VISIBLE);
                cancel_order.setVisibility(VISIBLE);
                bq_have_send.setVisibility(GONE);
                bq_no_pay.setVisibility(GONE);
                bq_have_cancel.setVisibility(GONE);
                bq_have_finish.setVisibility(GONE);
                bq_refunding.setVisibility(GONE);
                bq_reagy_for_delivery.setVisibility(VISIBLE);
                mEvaluateContent.setVisibility(GONE);
                break;
            case "CREATED":
                aLiId = "unpaid";
                aLiName = "未付款";
                check_logistics.setVisibility(GONE);
                immediate_delivery.setVisibility(GONE);
                cancel_order.setVisibility(GONE);
                bq_have_send.setVisibility(GONE);
                bq_no_pay.setVisibility(VISIBLE);
                bq_have_cancel.setVisibility(GONE);
                bq_have_finish.setVisibility(GONE);
                bq_refunding.setVisibility(GONE);
                bq_reagy_for_delivery.setVisibility(GONE);
                mEvaluateContent.setVisibility(GONE);
                break;
            // Shipped orders are the only ones that show the logistics view.
            case "SHIPPED":
                aLiId = "shipped";
                aLiName = "已发货";
                check_logistics.setVisibility(VISIBLE);
                immediate_delivery.setVisibility(GONE);
                cancel_order.setVisibility(GONE);
                bq_have_send.setVisibility(VISIBLE);
                bq_no_pay.setVisibility(GONE);
                bq_have_cancel.setVisibility(GONE);
                bq_have_finish.setVisibility(GONE);
                bq_refunding.setVisibility(GONE);
                bq_reagy_for_delivery.setVisibility(GONE);
                mEvaluateContent.setVisibility(GONE);
                break;
            case "COMPLETED":
                aLiId = "complete";
                aLiName = "已完成";
                check_logistics.setVisibility(GONE);
                immediate_delivery.setVisibility(GONE);
                cancel_order.setVisibility(GONE);
                bq_have_send.setVisibility(GONE);
                bq_no_pay.setVisibility(GONE);
                bq_have_cancel.setVisibility(GONE);
                bq_have_finish.setVisibility(VISIBLE);
                bq_refunding.setVisibility(GONE);
                bq_reagy_for_delivery.setVisibility(GONE);
                // When reviewDetail is set, the button is dark on a white background and opens
                // EvaluateDetailActivity with productId parsed back to an int. The hint line is
                // hidden but its text is left as it was.
                if (mHaveBoughtMessageBean.reviewDetail) {
                    mEvaluateContent.setVisibility(VISIBLE);
                    mEvaluateKKBTxt.setVisibility(GONE);
                    mEvaluateBtn.setVisibility(VISIBLE);
                    mEvaluateBtn.setTextColor(0xFF1E1E1E);
                    mEvaluateBtn.setText("查看评价");
                    mEvaluateBtn.setBackgroundResource(R.drawable.bg_evaluate_btn_white);
                    mEvaluateBtn.setOnClickListener(v -> {
                        PhoneUtils.KKHSimpleHitBuilderWithTitle("卖家我的订单_查看评价","卖家我的订单_查看评价","卖家我的订单");
                        EvaluateDetailActivity.newActivity(mContext, Integer.valueOf(productId));
                    });
                } else {
                    // Otherwise the same button is greyed and a hint line is shown. A tap only
                    // shows a toast with that hint and does not navigate.
                    mEvaluateContent.setVisibility(VISIBLE);
                    mEvaluateKKBTxt.setText("买家还没有评价噢~");
                    mEvaluateKKBTxt.setTextColor(0xFFA0A0A0);
                    mEvaluateKKBTxt.setVisibility(VISIBLE);
                    mEvaluateBtn.setText("查看评价");
                    mEvaluateBtn.setTextColor(0xFFA0A0A0);
                    mEvaluateBtn.setBackgroundResource(R.drawable.bg_evaluate_btn_grey);
                    mEvaluateBtn.setOnClickListener(v -> ToastUtil.showToastText("买家还没有评价噢~"));
                    mEvaluateBtn.setVisibility(VISIBLE);
                }
                break;
            // A pending refund shows only the refund tag and offers no actions.
            case "WAITING_REFUND":
                aLiId = "return";
                aLiName = "退款中";
                check_logistics.setVisibility(GONE);
                immediate_delivery.setVisibility(GONE);
                cancel_order.setVisibility(GONE);
                bq_have_send.setVisibility(GONE);
                bq_no_pay.setVisibility(GONE);
                bq_have_cancel.setVisibility(GONE);
                bq_have_finish.setVisibility(GONE);
                bq_refunding.setVisibility(VISIBLE);
                bq_reagy_for_delivery.setVisibility(GONE);
                mEvaluateContent.setVisibility(GONE);
                break;
            case "CANCEL":
                aLiId = "cancel";
                aLiName = "已取消";
                check_logistics.setVisibility(GONE);
                immediate_delivery.setVisibility(GONE);
                cancel_order.setVisibility(GONE);
                bq_have_send.setVisibility(GONE);
                bq_no_pay.setVisibility(GONE);
                bq_have_cancel.setVisibility(VISIBLE);
                bq_have_finish.setVisibility(GONE);
                bq_refunding.setVisibility(GONE);
                bq_reagy_for_delivery.setVisibility(GONE);
                mEvaluateContent.setVisibility(GONE);
                break;
            // Unknown statuses hide the action buttons and evaluation area. The status labels are
            // hidden and aLiId and aLiName are reset to empty.
            default:
                aLiId = "";
                aLiName = "";
                bq_have_send.setVisibility(GONE);
                bq_no_pay.setVisibility(GONE);
                bq_have_cancel.setVisibility(GONE);
                bq_have_finish.setVisibility(GONE);
                bq_refunding.setVisibility(GONE);
                bq_reagy_for_delivery.setVisibility(GONE);
                check_logistics.setVisibility(GONE);
                immediate_delivery.setVisibility(GONE);
                cancel_order.setVisibility(GONE);
                mEvaluateContent.setVisibility(GONE);
                break;
        }
    }
}
