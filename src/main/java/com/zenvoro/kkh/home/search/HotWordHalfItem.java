/*
 * Wraps one product card. The constructor inflates product_item_view once and keeps its child
 * views. freshView fills them from a HotProductsDetail, and getContentView hands the root to
 * whatever container shows it. freshView can be called again with another product to rebind the
 * same views.
 */
package com.zenvoro.kkh.home.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.bumptech.glide.Glide;

public class HotWordHalfItem  {
    private final ImageView ivProduct;
    private final TextView tv_product_name;
    private final TextView price;
    private final TextView tv_product_category;
    private final TextView favorites;
    private final ImageView like_heart;
    private final Context mContext;
    private final View contentView;

    public HotWordHalfItem(final Context context) {
        mContext = context;
        // Inflated without a parent, so the card is attached only when the caller adds the view
        // returned by getContentView.
        contentView = LayoutInflater.from(context).inflate(R.layout.product_item_view, null);
        ivProduct = (ImageView) contentView.findViewById(R.id.iv_product);
        tv_product_name = (TextView) contentView.findViewById(R.id.tv_product_name);
        favorites = (TextView) contentView.findViewById(R.id.favorites_num);
        price = (TextView) contentView.findViewById(R.id.price);
        tv_product_category = (TextView) contentView.findViewById(R.id.tv_product_category);
        like_heart = (ImageView) contentView.findViewById(R.id.like_heart);
    }

    /**
     * 基础信息填充
     */
    public void freshView(final HotProduct.HotProductsDetail hotProductsDetail) {
                Glide.with(mContext).load(hotProductsDetail.cover).into(ivProduct);
                tv_product_name.setText(hotProductsDetail.brand);
                tv_product_category.setText(hotProductsDetail.category);
                // Appending "" turns the count into text, because a bare int passed to setText is
                // read as a string resource id.
                favorites.setText(hotProductsDetail.favorites + "");
                // The cast to int drops any fractional part of the price before it is formatted
                // after the ￥ sign.
                price.setText(String.format("￥%d", (int) hotProductsDetail.price));
                // The listener captures this call's product, so after a rebind a tap opens the
                // detail screen for the most recently bound id.
                ivProduct.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                    HeartDetailActivity.newActivity(mContext, hotProductsDetail.id);
                            }
                    });
        // The heart only shows the favorite flag, grey when false and red when true; no handler is
        // attached to it here.
        if (!hotProductsDetail.favorite) {
            like_heart.setImageResource(R.drawable.heart_sm);
        }else {
            like_heart.setImageResource(R.drawable.heart_sm_red);
        }
        }

    public View getContentView() {
        return contentView;
    }

}
