/*
 * Binds one theme product into a grid cell and handles that cell's taps. freshView fills the cover
 * image, the two labels, the like styling, brand, category, like count and price, and installs
 * both click listeners. A cover tap logs an analytics hit and opens the product detail screen. A
 * tap on the like area sends a like change through InteractionUtil, updates the product in the
 * callback, and redraws the cell only if the holder still shows that product.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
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

public class ThemeDetailGridViewHolder extends RecyclerView.ViewHolder {
    private final SimpleDraweeView ivProduct;
    private final TextView labelNewTV;
    private final ImageView labelSoulOut;
    private final TextView price;
    private final ImageView like_heart;
    private final TextView tv_product_name;
    private final TextView tv_product_category;
    private final TextView favorites;
    private final RelativeLayout rlLike;
    private final Context mContext;
    /**
     * Read once in the constructor from the hosting activity; used only to build the analytics hit
     * labels.
     */
    private String aLiId = "";
    private String aLiName = "";
    /**
     * The product passed to the latest freshView call; the like callback compares against it to
     * tell whether the holder has been rebound.
     */
    private ThemeDetailBean.ThemeProduct boundProduct;

    public ThemeDetailGridViewHolder(View contentView, Context mContext) {
        super(contentView);
        this.mContext = mContext;
        // The cast throws ClassCastException unless the context is a ThemeDetailActivity, so this
        // holder only works inside that screen.
        this.aLiId = ((ThemeDetailActivity) mContext).getAliId();
        this.aLiName = ((ThemeDetailActivity) mContext).getaLiName();
        ivProduct = ((SimpleDraweeView) contentView.findViewById(R.id.iv_product));
        labelNewTV = ((TextView) contentView.findViewById(R.id.label_new_tv));
        labelSoulOut = (ImageView) contentView.findViewById(R.id.label_soulout);
        tv_product_name = ((TextView) contentView.findViewById(R.id.tv_product_name));
        favorites = (TextView) contentView.findViewById(R.id.favorites_num);
        price = (TextView) contentView.findViewById(R.id.price);
        tv_product_category = ((TextView) contentView.findViewById(R.id.tv_product_category));
        like_heart = (ImageView) contentView.findViewById(R.id.like_heart);
        rlLike = (RelativeLayout) contentView.findViewById(R.id.rl_like);
    }


    public void freshView(ThemeDetailBean.ThemeProduct themeProduct) {
        boundProduct = themeProduct;
        // Requests the cover scaled with the "300w" option instead of the full-size image.
        String url = FileUtils.scaleImageUrl(themeProduct.cover, "300w");
        ivProduct.setImageURI(Uri.parse(url));

        if (themeProduct.productStatus == 4) {
            labelSoulOut.setVisibility(View.VISIBLE);
        } else {
            labelSoulOut.setVisibility(View.GONE);
        }
        if (themeProduct.condition == 1 || themeProduct.condition == 2) {
            labelNewTV.setVisibility(View.VISIBLE);
        } else {
            labelNewTV.setVisibility(View.GONE);
        }

        if (!themeProduct.favorite) {
            like_heart.setImageResource(R.drawable.icon_like_b_s);
            favorites.setTextColor(Color.parseColor("#1e1e1e"));
            rlLike.setBackgroundResource(R.drawable.product_like_bg_normal);
        } else {
            like_heart.setImageResource(R.drawable.icon_like_r_s);
            favorites.setTextColor(Color.parseColor("#fe7167"));
            rlLike.setBackgroundResource(R.drawable.product_like_bg_selected);
        }

        tv_product_name.setText(themeProduct.brand);
        tv_product_category.setText(themeProduct.category);
        favorites.setText(String.format("%d", themeProduct.favoritequantity));

        // The cast truncates toward zero, so a currentPrice of 99.9 shows as ￥99.
        price.setText(String.format("￥%d", (int) themeProduct.currentPrice));
        // Listeners are replaced on every bind, so each lambda captures the product this cell is
        // currently showing.
        ivProduct.setOnClickListener(v -> {
            PhoneUtils.KKHCustomHitBuilder("topic_" + aLiId + "_product", 0L, "首页-专题页面", "专题_"+this.aLiName+"_宝贝", "首页", "宝贝详情");
            HeartDetailActivity.newActivity(mContext, themeProduct.productId);
        });

        rlLike.setOnClickListener(v -> {
            // Continues only when showGoLoginDialog returns false; otherwise the tap does nothing
            // further here.
            if (!InteractionUtil.getInstance().showGoLoginDialog(mContext)) {
                PhoneUtils.KKHCustomHitBuilder("topic_" + aLiId + "_praise", 0L, "首页-专题页面", "专题_"+this.aLiName+"_点赞", "首页", null);
                // The current favorite flag is sent along, and the callback works out the new
                // local state from the result string.
                InteractionUtil.getInstance().changeLike(themeProduct.productId, themeProduct.favorite, result -> {
                    // Server reports the product was already liked: treat it as a new like
                    if (result.contains(Constants.already_favorited)) {
                        themeProduct.favorite = true;
                        themeProduct.favoritequantity++;
                        // The reply can arrive after the holder was recycled for another product;
                        // redrawing then would show stale data, so only the product object is
                        // updated.
                        if (boundProduct == themeProduct) {
                            freshView(themeProduct);
                        }
                    } else if (GsonUtil.checkForSuccess(result)) {
                        if (themeProduct.favorite) {
                            themeProduct.favorite = false;
                            // The count is clamped at zero, so unliking a product whose count is 0
                            // leaves it at 0 instead of -1.
                            if(themeProduct.favoritequantity > 0) {
                                themeProduct.favoritequantity--;
                            }
                        } else {
                            themeProduct.favorite = true;
                            themeProduct.favoritequantity++;
                        }
                        if (boundProduct == themeProduct) {
                            freshView(themeProduct);
                        }
                    } else {
                        // Any other result leaves the product unchanged and shows the message
                        // taken from the result.
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                });
            }
        });
    }
}
