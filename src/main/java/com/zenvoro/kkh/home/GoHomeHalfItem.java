/*
 * Shows one product card. It inflates product_item_view into itself on construction, and each
 * freshView call fills the image, brand, category, favorites count, price, status label and heart
 * from a HotProductsDetail.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GoHomeHalfItem extends FrameLayout {
    public GoHomeHalfItem(Context context) {
        this(context, null);
    }

    public GoHomeHalfItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the card layout becomes this FrameLayout's child and freshView
        // can look its views up on this.
        LayoutInflater.from(getContext()).inflate(R.layout.product_item_view, this, true);

    }

    /**
     * 更新商品信息
     */
    public void freshView(HotProduct.HotProductsDetail hotProductsDetail) {
        ImageView ivProduct = (ImageView) ViewHolder.getInstance().get(this, R.id.iv_product);
        TextView tv_product_name = (TextView) ViewHolder.getInstance().get(this, R.id.tv_product_name);
        TextView favorites = (TextView) ViewHolder.getInstance().get(this, R.id.favorites_num);
        TextView price = (TextView) ViewHolder.getInstance().get(this, R.id.price);
        TextView tv_product_category = (TextView) ViewHolder.getInstance().get(this, R.id.tv_product_category);
        ImageView label = (ImageView) ViewHolder.getInstance().get(this, R.id.label);
        ImageView likeHeart = (ImageView) ViewHolder.getInstance().get(this, R.id.like_heart);
        // The placeholder is set first so a reused card does not keep the previous product's
        // picture while the new cover loads.
        ivProduct.setImageResource(R.drawable.list_empty);
        ImageLoader.getInstance().displayImage(hotProductsDetail.cover, ivProduct);
        tv_product_name.setText(hotProductsDetail.brand);
        tv_product_category.setText(hotProductsDetail.category);
        favorites.setText(hotProductsDetail.favorites + "");
        // Price is cast to int, which drops fractions: 99.9 is shown as 99 after the escaped
        // prefix character.
        price.setText(String.format("\uffe5%d", ((int) hotProductsDetail.price)));
        // Status 4 takes priority, so a product with status 4 and condition 1 shows the sell-out
        // label, not the new label. Any other case hides the label.
        if (hotProductsDetail.status == 4) {
            label.setVisibility(View.VISIBLE);
            label.setImageResource(R.drawable.label_detail_sell_out);
        } else if (hotProductsDetail.condition == 1 || hotProductsDetail.condition == 2) {
            label.setVisibility(View.VISIBLE);
            label.setImageResource(R.drawable.label_detail_new);
        } else {
            label.setVisibility(View.GONE);
        }
        // Red heart for favorited products, plain heart otherwise.
        if (hotProductsDetail.favorite) {
            likeHeart.setImageResource(R.drawable.heart_sm_red);

        } else {
            likeHeart.setImageResource(R.drawable.heart_sm);
        }
    }
}
