/*
 * Builds and fills one product card for a topic's product list. The constructor inflates the card
 * layout, reads the topic id and name from the hosting ThemeDetailActivity and caches the child
 * views. freshView then binds a ThemeProduct to those views and installs two click handlers.
 * Tapping the image logs an event and opens HeartDetailActivity. Tapping the like area asks
 * InteractionUtil to toggle the favorite, updates the product's flag and count in place from the
 * reply, and calls freshView again to redraw.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.ThemeDetailBean;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 专题详情的宝贝列表 的item
 */

public  class ThemeItemType1View {
    private  Context mContext;
    private  SimpleDraweeView ivProduct;
    private  ImageView labelNew;
    private  ImageView labelSoulOut;
    private  TextView tv_product_name;
    private  TextView favorites;
    private  TextView price;
    private  TextView tv_product_category;
    private  View contentView;
    private  ImageView like_heart;
    private  RelativeLayout rlLike;
    /**
     * Copied once at construction and used only to build the analytics event names, e.g. "topic_"
     * + aLiId + "_product".
     */
    private String aLiId = "";
    private String aLiName = "";

    public View getContentView() {
        return contentView;
    }

    /**
     * The context must be a ThemeDetailActivity, or the two casts below throw ClassCastException.
     * The layout is inflated with no parent, so callers attach getContentView() themselves.
     */
    public ThemeItemType1View(Context context) {
        mContext = context;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.product_item_view, null);
        aLiId = ((ThemeDetailActivity)mContext).getAliId();
        aLiName = ((ThemeDetailActivity)mContext).getaLiName();
        ivProduct = (SimpleDraweeView) contentView.findViewById(R.id.iv_product);
        labelNew = (ImageView) contentView.findViewById(R.id.label_new);
        labelSoulOut = (ImageView) contentView.findViewById(R.id.label_soulout);
        tv_product_name = (TextView) contentView.findViewById(R.id.tv_product_name);
        favorites = (TextView) contentView.findViewById(R.id.favorites_num);
        price = (TextView) contentView.findViewById(R.id.price);
        tv_product_category = (TextView) contentView.findViewById(R.id.tv_product_category);
        like_heart = (ImageView) contentView.findViewById(R.id.like_heart);
        rlLike = (RelativeLayout) contentView.findViewById(R.id.rl_like);
    }

    public void freshView(ThemeDetailBean.ThemeProduct themeproduct){
        String imageUrl = "";
        // The cover URL goes through FileUtils.scaleImageUrl with the "300w" hint before the image
        // view loads it.
        imageUrl = FileUtils.scaleImageUrl(themeproduct.cover,"300w");
        ivProduct.setImageURI(Uri.parse(imageUrl));
        // Each label is set in both directions because the same card is redrawn after every like
        // change.
        if (themeproduct.productStatus == 4) {
            labelSoulOut.setVisibility(View.VISIBLE);
        } else {
            labelSoulOut.setVisibility(View.GONE);
        }
        if (themeproduct.condition == 1 || themeproduct.condition == 2) {
            labelNew.setVisibility(View.VISIBLE);
        } else {
            labelNew.setVisibility(View.GONE);
        }
        //是否收藏
        if (!themeproduct.favorite) {
            like_heart.setImageResource(R.drawable.icon_like_b_s);
            favorites.setTextColor(Color.parseColor("#1e1e1e"));
            rlLike.setBackgroundResource(R.drawable.product_like_bg_normal);
        } else {
            like_heart.setImageResource(R.drawable.icon_like_r_s);
            favorites.setTextColor(Color.parseColor("#fe7167"));
            rlLike.setBackgroundResource(R.drawable.product_like_bg_selected);
        }
        tv_product_name.setText(themeproduct.brand);
        tv_product_category.setText(themeproduct.category);
        // The price is cast to int, which drops the fraction, e.g. 199.9 is shown as "￥199".
        favorites.setText(String.format("%d", themeproduct.favoritequantity));
        price.setText(String.format("\uffe5%d", (int) themeproduct.currentPrice));

        // Each freshView call replaces both listeners, so they always act on the most recently
        // bound product.
        ivProduct.setOnClickListener(v -> {
            PhoneUtils.KKHCustomHitBuilder("topic_"+aLiId+"_product", 0L, "首页-专题页面", "专题_"+aLiName+"_宝贝", "首页", "宝贝详情");
            HeartDetailActivity.newActivity(mContext, themeproduct.productId);
        });
        rlLike.setOnClickListener(v -> {
            // When showGoLoginDialog returns true, the tap ends there; the analytics event and the
            // like request run only when it returns false.
            if (!InteractionUtil.getInstance().showGoLoginDialog(mContext)) {
                PhoneUtils.KKHCustomHitBuilder("topic_"+aLiId+"_praise", 0L, "首页-专题页面", "专题_"+aLiName+"_点赞", "首页", null);
                InteractionUtil.getInstance().changeLike(themeproduct.productId, themeproduct.favorite, new InteractionUtil.InteractionSuccessListener() {
                    @Override
                    public void onSuccess(String result) {
                        // A reply containing Constants.already_favorited is treated as liked: the
                        // flag becomes true and the count goes up whatever the previous flag was.
                        if (result.contains(Constants.already_favorited)) {
                            themeproduct.favorite = true;
                            themeproduct.favoritequantity++;
                            freshView(themeproduct);
                        } else if (GsonUtil.checkForSuccess(result)) {
                            if (themeproduct.favorite) {
                                themeproduct.favorite = false;
                                if (themeproduct.favoritequantity > 0) {
                                    themeproduct.favoritequantity--;
                                }
                            } else {
                                themeproduct.favorite = true;
                                themeproduct.favoritequantity++;
                            }
                            freshView(themeproduct);
                        } else {
                            // Any other reply leaves the product unchanged and shows the message
                            // taken from the reply.
                            ToastUtil.showToastText(GsonUtil.getMsg(result));
                        }
                    }
                });
            }
        });
    }
}
