/*
 * Renders a chat message whose attributes carry product details, choosing a received or sent
 * layout by message direction. onSetUpView fills the views bound in onFindViewById from message
 * attributes. It also stores route, productId and sellerId, and onBubbleClick later reads those
 * three to open either a product detail page or a seller or buyer order page. After setup,
 * handleSendMessage syncs the progress and status indicators with the message's send state.
 */
package com.zenvoro.kkh.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.person.order.buyer.OrderForbuyerActivity;
import com.zenvoro.kkh.person.order.seller.OrderForSellerActivity;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMMessage;

public class EaseChatRowProductDetail extends EaseChatRow {


    /**
     * 当前价格
     */
    protected TextView currentPriceView;
    /**
     * 原价
     */
    protected TextView originalPriceView;
    /**
     * 品牌
     */
    protected TextView brandView;
    /**
     * 种类
     */
    protected TextView categoryNameView;

    /**
     * 尺寸
     */
    protected TextView sizeView;

    /**
     * 第一张宝贝图片
     */
    protected SimpleDraweeView productFirstImage;


    /**
     * 产品跳转路由
     */
    private String route;

    /**
     * 产品Id
     */
    private int productId;

    /**
     * 卖家id
     */
    private int sellerId;

    /**
     * 类别和尺寸的分隔线
     */
    protected View divideCategoryAndSize;

    public EaseChatRowProductDetail(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        //根据消息方向加载接收或发送的商品布局
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE
                ? R.layout.ease_row_received_product_detail
                : R.layout.ease_row_sent_product_detail, this);
    }

    @Override
    protected void onFindViewById() {
        currentPriceView = (TextView) findViewById(R.id.tv_current_price);
        originalPriceView = (TextView) findViewById(R.id.tv_original_price);
        // ORs the strike-through flag into the existing paint flags, so the original price is
        // drawn crossed out and the other flags stay set.
        originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        brandView = (TextView) findViewById(R.id.tv_brand);
        categoryNameView =(TextView) findViewById(R.id.tv_category_name);
        divideCategoryAndSize = findViewById(R.id.divide_category_and_size);
        sizeView =(TextView) findViewById(R.id.tv_size);
        productFirstImage = (SimpleDraweeView) findViewById(R.id.product_first_image);
    }

    @Override
    protected void onSetUpView() {
        currentPriceView.setText(message.getStringAttribute("price", "0"));
        originalPriceView.setText(message.getStringAttribute("originPrice","0"));
        brandView.setText(message.getStringAttribute("brand","品牌"));
        categoryNameView.setText(message.getStringAttribute("productType","种类"));
        sizeView.setText(message.getStringAttribute("size","尺码"));
        // Hides the separator only when product type or size is an empty string. A missing
        // attribute falls back to its non-empty default label, which keeps the separator visible.
        if(TextUtils.isEmpty(message.getStringAttribute("productType","种类"))||TextUtils.isEmpty(message.getStringAttribute("size","尺码"))){
            divideCategoryAndSize.setVisibility(GONE);
        }else{
            divideCategoryAndSize.setVisibility(VISIBLE);
        }
        // The cover URL attribute is parsed into a Uri for the image view. When the attribute is
        // absent, the fallback is plain text rather than an address.
        productFirstImage.setImageURI(Uri.parse(message.getStringAttribute("coverURL","宝贝图片")));
        route = message.getStringAttribute("route","");
        // The id may arrive as an int or as a string. When the int read gives 0, the string form
        // is parsed instead, so "123" gives 123. A non-numeric string makes Integer.valueOf throw.
        productId = message.getIntAttribute("id", 0);
        if (productId == 0){
            productId = Integer.valueOf(message.getStringAttribute("id","0"));
        }
        // Without sellerId, the field is reset to 0.
        if(!TextUtils.isEmpty(message.getStringAttribute("sellerId",""))){
            // Any non-empty value must be a decimal integer, otherwise parseInt throws
            // NumberFormatException.
            sellerId = Integer.parseInt(message.getStringAttribute("sellerId",""));
        }else{
            sellerId = 0;
        }
        handleSendMessage();
    }


    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() {
        // Routes other than "detail" and "order", including the empty default, make a click do
        // nothing.
        if(route.equals("detail")){
            HeartDetailActivity.newActivity(context,productId);
        }else if(route.equals("order")){
            // When sellerId equals the logged-in user's id, the seller's order view opens;
            // otherwise the buyer's view opens. Either way, productId is passed as a string.
            if(sellerId == PreferenceUtils.getInstance().getUserId()){
                OrderForSellerActivity.newActivity(context,productId+"",false);
            }else {
                OrderForbuyerActivity.newActivity(context,productId+"",false);
            }

        }
    }

    /**
     * Registers the send callback first. The progress bar then shows only while the message is in
     * progress, and the status icon shows for a failure or any unlisted status.
     */
    protected void handleSendMessage() {
        setMessageSendCallback();

        switch (message.status()) {
            case SUCCESS:
                progressBar.setVisibility(View.INVISIBLE);
                statusView.setVisibility(View.INVISIBLE);
                break;
            case FAIL:
                progressBar.setVisibility(View.INVISIBLE);
                statusView.setVisibility(View.VISIBLE);
                break;
            case INPROGRESS:
                progressBar.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.INVISIBLE);
                break;
            default:
                progressBar.setVisibility(View.INVISIBLE);
                statusView.setVisibility(View.VISIBLE);
                break;
        }
    }

}
