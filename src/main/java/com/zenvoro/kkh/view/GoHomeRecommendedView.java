/*
 * Shows one recommended product for the go-home page inside a scroll view. Construction inflates
 * the card layout into this view and caches its text and image views. setView then fills them from
 * the product nested in a RecommendedProduct, so it relies on construction having run first.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.RecommendedProduct;
import com.zenvoro.kkh.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 回家页面 回家推荐的View
 */
public class GoHomeRecommendedView extends ScrollView{
    private TextView tvCurrentPrice;
    private TextView tvOldPrice;
    private TextView tvBrand;
    private TextView tvSize;
    private TextView tvStatus;
    private ImageView ivProduct;

    public GoHomeRecommendedView(Context context) {
        this(context, null);
    }

    public GoHomeRecommendedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    private void initView(){
        setClipToPadding(false);
        // The 20dp bottom padding, together with clipToPadding false, lets the last content scroll
        // above the bottom edge instead of being clipped.
        setPadding(0,0,0, UIUtils.dip2px(getContext(),20));
        // attachToRoot true makes the inflated layout this ScrollView's child, and a ScrollView
        // accepts only one direct child.
        LayoutInflater.from(getContext()).inflate(R.layout.go_home_recommended_view, this,true);
        tvCurrentPrice = (TextView) findViewById(R.id.tv_currentPrice);
        tvOldPrice = (TextView) findViewById(R.id.tv_oldprice);
        tvBrand = (TextView) findViewById(R.id.tv_brand);
        tvSize = (TextView) findViewById(R.id.tv_size);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        ivProduct = (ImageView) findViewById(R.id.iv_product);
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //原价中划线
    }
    public void setView(RecommendedProduct recommendedProduct){
        // The int cast drops any fraction, so a price of 99.9 shows as ￥99.
        tvCurrentPrice.setText(String.format("￥%d",(int)recommendedProduct.product.currentPrice));
        tvOldPrice.setText(String.format("￥%d",(int)recommendedProduct.product.originalPrice));
        tvBrand.setText(recommendedProduct.product.brand);
        tvSize.setText(recommendedProduct.product.size);
        tvStatus.setText(recommendedProduct.product.status);
        ImageLoader.getInstance().displayImage(recommendedProduct.product.cover,ivProduct);
    }
}
