/*
 * Binds one product card in a product list: an image, a name, a description and prices, laid out
 * according to whether the stored preferences mark the user as a dealer. Dealers see the current
 * price followed by the amount they earn. Other users see the current price and a struck-through
 * original price. A tap on the card logs an analytics hit and opens the product detail screen for
 * that product's id.
 */
package com.zenvoro.kkh.self.viewholder;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.self.bean.SelfSupportProductBean;
import com.zenvoro.kkh.self.view.ProductDetailActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;

public class SelfListProductViewHolder extends RecyclerView.ViewHolder {
    private MySimpleDraweeView productIV;
    private TextView productNameTV;
    private TextView productIntroduceTV;
    private TextView discountPriceTV;
    private TextView originalPriceTV;
    private TextView earnPriceTV;

    public SelfListProductViewHolder(View itemView) {
        super(itemView);
        productIV = (MySimpleDraweeView) itemView.findViewById(R.id.productIV);
        productNameTV = (TextView) itemView.findViewById(R.id.productNameTV);
        productIntroduceTV = (TextView) itemView.findViewById(R.id.productIntroduceTV);
        discountPriceTV = (TextView) itemView.findViewById(R.id.discountPriceTV);
        originalPriceTV = (TextView) itemView.findViewById(R.id.originalPriceTV);
        earnPriceTV = (TextView) itemView.findViewById(R.id.earnPriceTV);
    }

    public void setData(final SelfSupportProductBean productBean) {
        // The card image is requested at a smaller 280w scaled URL.
        productIV.setImageURI(FileUtils.scaleImageUrl(productBean.selfSupportImg, "280w"));
        // Hyphens in the product name are shown as vertical bars.
        productNameTV.setText(productBean.productName.replace("-", "|"));
        productIntroduceTV.setText(productBean.description);
        // Each bind sets visibility and colors in both branches, so a recycled card never keeps
        // the other layout.
        if (PreferenceUtils.getInstance().isDealer()) {//此时显示赚多少钱
            earnPriceTV.setVisibility(View.VISIBLE);
            originalPriceTV.setVisibility(View.GONE);
            discountPriceTV.setTextColor(this.itemView.getResources().getColor(R.color.font_body));
            // The trailing dot separates the current price from the earnings text that follows it
            // in earnPriceTV.
            discountPriceTV.setText(String.format("￥%d", productBean.currentPrice) + "·");
            earnPriceTV.setText("赚￥" + KKUtils.getMoneyInt(productBean.popularAccount));
        } else {//显示原价和现价
            earnPriceTV.setVisibility(View.GONE);
            originalPriceTV.setVisibility(View.VISIBLE);
            discountPriceTV.setTextColor(this.itemView.getResources().getColor(R.color.font_light));
            discountPriceTV.setText(String.valueOf(String.format("￥%d", productBean.currentPrice)));
            originalPriceTV.setTextColor(this.itemView.getResources().getColor(R.color.font_tip_other));
            // A zero original price empties the text instead of showing ￥0.
            if (productBean.originalPrice == 0) {//不显示
                originalPriceTV.setText("");
            } else {//显示
                originalPriceTV.setPaintFlags(originalPriceTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceTV.setText(String.valueOf(String.format("￥%d", productBean.originalPrice)));
            }
        }
        // Replaces any listener from an earlier bind; the captured productBean fixes which product
        // id is opened, and the cast needs the item view's context to be an Activity.
        this.itemView.setOnClickListener(view -> {
            PhoneUtils.KKHSimpleHitBuilder("官方自营_宝贝详情", "官方自营");
            ProductDetailActivity.newActivity((Activity) this.itemView.getContext(), productBean.productId);
        });
    }
}
