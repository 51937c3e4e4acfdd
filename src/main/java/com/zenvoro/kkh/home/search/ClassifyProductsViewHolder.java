/*
 * Binds one product to a card in a category list: image, brand, category, like count, price, a
 * sold-out label, a new label and like styling. Tapping the like area sends a like change only
 * after the login check passes, logs an event, then updates the favorite flag and count on the
 * same detail object and rebinds. Tapping the image logs analytics and opens the product detail.
 * When the host is CategoryProductsActivity, it also logs events based on which sort tab is
 * selected and whether screening was applied. Each bind replaces both listeners, which capture the
 * current detail and kindType.
 */
package com.zenvoro.kkh.home.search;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class ClassifyProductsViewHolder extends RecyclerView.ViewHolder {
    private final RelativeLayout rlLike;
    private final ImageView like_heart;
    private final TextView favorites;
    private final TextView tv_product_category;
    private final TextView price;
    private final SimpleDraweeView ivProduct;
    private final TextView tv_product_name;
    private final TextView labelNewTV;
    private final ImageView labelSoulOut;
    /**
     * Used for the login check and for opening the detail screen; its type also decides whether
     * the extra category events are logged.
     */
    private Context mContext;

    public ClassifyProductsViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        ivProduct = (SimpleDraweeView) itemView.findViewById(R.id.iv_product);
        tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
        favorites = (TextView) itemView.findViewById(R.id.favorites_num);
        price = (TextView) itemView.findViewById(R.id.price);
        tv_product_category = (TextView) itemView.findViewById(R.id.tv_product_category);
        labelNewTV = (TextView) itemView.findViewById(R.id.label_new_tv);
        labelSoulOut = (ImageView) itemView.findViewById(R.id.label_soulout);
        like_heart = (ImageView) itemView.findViewById(R.id.like_heart);
        rlLike = (RelativeLayout) itemView.findViewById(R.id.rl_like);
    }

    public void freshView(HotProduct.HotProductsDetail hotProductsDetail, String kindType) {
        //设置图片的显示
        String url = FileUtils.scaleImageUrl(hotProductsDetail.cover, "300w");
        ivProduct.setImageURI(Uri.parse(url));
        tv_product_name.setText(hotProductsDetail.brand);
        tv_product_category.setText(hotProductsDetail.category);
        favorites.setText(String.format("%d", hotProductsDetail.favorites));
        // The price is cast to int, so 99.9 shows as ￥99.
        price.setText(String.format("￥%d", (int) hotProductsDetail.price));
        // Only status 4 shows the sold-out label.
        if (hotProductsDetail.status == 4) {
            labelSoulOut.setVisibility(View.VISIBLE);
        } else {
            labelSoulOut.setVisibility(View.GONE);
        }
        // Condition 1 or 2 counts as new; the image click uses the same test to choose its event
        // id.
        if (hotProductsDetail.condition == 1 || hotProductsDetail.condition == 2) {
            labelNewTV.setVisibility(View.VISIBLE);
        } else {
            labelNewTV.setVisibility(View.GONE);
        }
        // The like icon, count colour and background follow the current favorite flag.
        if (!hotProductsDetail.favorite) {
            like_heart.setImageResource(R.drawable.icon_like_b_s);
            favorites.setTextColor(Color.parseColor("#1e1e1e"));
            rlLike.setBackgroundResource(R.drawable.product_like_bg_normal);
        } else {
            like_heart.setImageResource(R.drawable.icon_like_r_s);
            favorites.setTextColor(Color.parseColor("#fe7167"));
            rlLike.setBackgroundResource(R.drawable.product_like_bg_selected);
        }
        rlLike.setOnClickListener(view -> {
            // The like request is sent only when showGoLoginDialog returns false.
            if (!InteractionUtil.getInstance().showGoLoginDialog(mContext)) {
                InteractionUtil.getInstance().changeLike(hotProductsDetail.id, hotProductsDetail.favorite, result -> {
                    PhoneUtils.KKHCustomHitBuilder("classify_item_praise", 0, "首页－分类－" + kindType, "分类列表_点赞", "首页－分类", null);
                    // A response containing Constants.already_favorited marks the item liked and
                    // adds one to the count whatever the previous flag was, so 7 becomes 8.
                    if (result.contains(Constants.already_favorited)) {
                        hotProductsDetail.favorite = true;
                        hotProductsDetail.favorites = hotProductsDetail.favorites + 1;
                        freshView(hotProductsDetail, kindType);
                    } else if (GsonUtil.checkForSuccess(result)) {
                        if (hotProductsDetail.favorite) {
                            hotProductsDetail.favorite = false;
                            if (hotProductsDetail.favorites > 0 && hotProductsDetail.favorites > 0) {
                                hotProductsDetail.favorites = hotProductsDetail.favorites - 1;
                            }
                        } else {
                            hotProductsDetail.favorite = true;
                            hotProductsDetail.favorites = hotProductsDetail.favorites + 1;
                        }
                        // Rebinding redraws the count and styling and attaches fresh listeners
                        // that hold the updated state.
                        freshView(hotProductsDetail, kindType);
                    } else {
                        // Any other response shows the message taken from the result as a toast.
                        String msg = GsonUtil.getMsg(result);
                        ToastUtil.showToastText(msg);
                    }
                });
            }
        });
        ivProduct.setOnClickListener(view -> {
            String eventId, eventName;
            if (hotProductsDetail.condition == 1 || hotProductsDetail.condition == 2) {
                eventId = "classify_item_merchandise_new";
                eventName = "分类列表_宝贝_新";
            } else {
                eventId = "classify_item_merchandise";
                eventName = "分类列表_宝贝";
            }
            PhoneUtils.KKHCustomHitBuilder(eventId, 0, "首页－分类－" + kindType, eventName, "首页－分类", null);
            // Of the three sort events, at most one is logged, for the first selected tab in the
            // order composite, price, time; the screening event is logged in addition when
            // hasScreened is set.
            if (mContext instanceof CategoryProductsActivity) {
                // This local shadows the mContext field inside this block.
                CategoryProductsActivity mContext = (CategoryProductsActivity) this.mContext;
                if (mContext.tvRankByComposite.isSelected()) {
                    PhoneUtils.KKHCustomHitBuilder("categofy_into_product_detail_from_style", 0, "综合宝贝详情", mContext.typeName + "_" + "综合宝贝详情", null, null);
                } else if (mContext.tvRankByPrice.isSelected()) {
                    PhoneUtils.KKHCustomHitBuilder("categofy_into_product_detail_from_style", 0, "价格宝贝详情", mContext.typeName + "_" + "价格宝贝详情", null, null);
                } else if (mContext.tvRankByTime.isSelected()) {
                    PhoneUtils.KKHCustomHitBuilder("categofy_into_product_detail_from_style", 0, "最新宝贝详情", mContext.typeName + "_" + "最新宝贝详情", null, null);
                }
                if (mContext.hasScreened) {
                    PhoneUtils.KKHCustomHitBuilder("categofy_into_product_detail_from_style", 0, "筛选宝贝详情", mContext.typeName + "_" + "筛选宝贝详情", null, null);
                }
            }
            // The detail screen opens after logging in every case.
            HeartDetailActivity.newActivity(mContext, hotProductsDetail.id);
        });
    }
}
