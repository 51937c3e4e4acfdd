/*
 * Binds one product cell in a category list: cover image, brand, category, like count, price,
 * sold-out and new labels, and like state. Tapping the like area checks login, then toggles the
 * like through InteractionUtil. The callback updates the shared product object in place and
 * redraws only if this holder still shows that product. Tapping the image sends analytics events,
 * with extra ones when hosted in CategoryProductsActivity, then opens the product detail screen.
 */
package com.zenvoro.kkh.home.search.adapter;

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
import com.zenvoro.kkh.home.search.view.CategoryProductsActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 点击分类后的分类的 ViewHolder
 */
public class ClassifyProductsViewHolder extends RecyclerView.ViewHolder{
    private final SimpleDraweeView ivProduct;
    private final TextView tv_product_name;
    private final TextView favorites;
    private final TextView price;
    private final TextView tv_product_category;
    private final TextView labelNewTV;
    private final ImageView labelSoulOut;
    private final ImageView like_heart;
    private final RelativeLayout rlLike;
    private Context mContext;
    /**
     * The item most recently passed to freshView. Like callbacks finish asynchronously and compare
     * against it, so a holder reused for another product is not redrawn with stale data.
     */
    private HotProduct.HotProductsDetail boundDetail;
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

    /**
     * kindType is only added to analytics labels.
     */
    public void freshView(final HotProduct.HotProductsDetail hotProductsDetail,final String kindType) {
        boundDetail = hotProductsDetail;
        // Requests a version of the cover scaled with the "300w" parameter instead of the
        // full-size image.
        String url = FileUtils.scaleImageUrl(hotProductsDetail.cover, "300w");
        ivProduct.setImageURI(Uri.parse(url));
        tv_product_name.setText(hotProductsDetail.brand);
        tv_product_category.setText(hotProductsDetail.category);
        favorites.setText(String.format("%d", hotProductsDetail.favorites));
        // The cast drops the fraction, so a price of 199.9 shows as ￥199.
        price.setText(String.format("￥%d", (int) hotProductsDetail.price));
        // Status 4 shows the sold-out label.
        if (hotProductsDetail.status == 4) {
            labelSoulOut.setVisibility(View.VISIBLE);
        } else {
            labelSoulOut.setVisibility(View.GONE);
        }
        // Condition 1 or 2 shows the new label. The same test picks the analytics id when the
        // image is clicked.
        if (hotProductsDetail.condition == 1 || hotProductsDetail.condition == 2) {
            labelNewTV.setVisibility(View.VISIBLE);
        } else {
            labelNewTV.setVisibility(View.GONE);
        }
        if (!hotProductsDetail.favorite) {
            like_heart.setImageResource(R.drawable.icon_like_b_s);
            favorites.setTextColor(Color.parseColor("#1e1e1e"));
            rlLike.setBackgroundResource(R.drawable.product_like_bg_normal);
        } else {
            like_heart.setImageResource(R.drawable.icon_like_r_s);
            favorites.setTextColor(Color.parseColor("#fe7167"));
            rlLike.setBackgroundResource(R.drawable.product_like_bg_selected);
        }
        rlLike.setOnClickListener(v -> {
            // If the login dialog was shown, the like is not sent.
            if(InteractionUtil.getInstance().showGoLoginDialog(mContext)){
                return;
            }
            // The result string decides the outcome. An already-favorited marker forces the liked
            // state and adds one. A success response flips the current state. Anything else shows
            // the server message as a toast.
            InteractionUtil.getInstance().changeLike(hotProductsDetail.id,hotProductsDetail.favorite,result -> {
                PhoneUtils.KKHCustomHitBuilder("classify_item_praise",0,"首页－分类－"+kindType,"分类列表_点赞","首页－分类",null);
                if(result.contains(Constants.already_favorited)) {
                    hotProductsDetail.favorite = true;
                    hotProductsDetail.favorites++;
                    // The detail object is updated even if the holder was rebound, so the list
                    // data stays correct when the cell is drawn again.
                    if(boundDetail == hotProductsDetail) freshView(hotProductsDetail,kindType);
                }else if(GsonUtil.checkForSuccess(result)) {
                    if(hotProductsDetail.favorite){
                        hotProductsDetail.favorite = false;
                        // The count is kept from going below zero when a like is removed.
                        if(hotProductsDetail.favorites > 0
                                && hotProductsDetail.favorites > 0){
                            hotProductsDetail.favorites--;
                        }
                    }else {
                        hotProductsDetail.favorite = true;
                        hotProductsDetail.favorites++;
                    }
                    if(boundDetail == hotProductsDetail) freshView(hotProductsDetail,kindType);
                }else{
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            });
        });

        ivProduct.setOnClickListener(v -> {
            String id;
            String title;
            if(hotProductsDetail.condition == 1 || hotProductsDetail.condition == 2){
                id = "classify_item_merchandise_new";
                title = "分类列表_宝贝_新";
            }else{
                id = "classify_item_merchandise";
                title = "分类列表_宝贝";
            }
            PhoneUtils.KKHCustomHitBuilder(id, 0, "首页－分类－" + kindType, title, "首页－分类", null);

            // Only inside CategoryProductsActivity: one event for whichever sort tab is selected,
            // plus one more if a screening filter was applied.
            if (mContext instanceof CategoryProductsActivity){
                // This local variable shadows the field within the block, and the code uses
                // this.mContext to reach the field.
                CategoryProductsActivity mContext = (CategoryProductsActivity) this.mContext;
                if(mContext.tvRankByComposite.isSelected()){
                    PhoneUtils.KKHCustomHitBuilder("categofy_into_product_detail_from_style",
                            0, "综合宝贝详情", mContext.typeName + "_综合宝贝详情", null, null);
                }else if(mContext.tvRankByPrice.isSelected()){
                    PhoneUtils.KKHCustomHitBuilder("categofy_into_product_detail_from_style",
                            0, "价格宝贝详情", mContext.typeName + "_价格宝贝详情", null, null);
                }else if(mContext.tvRankByTime.isSelected()){
                    PhoneUtils.KKHCustomHitBuilder("categofy_into_product_detail_from_style",
                            0, "最新宝贝详情", mContext.typeName + "_最新宝贝详情", null, null);
                }

                if(mContext.hasScreened)
                    PhoneUtils.KKHCustomHitBuilder("categofy_into_product_detail_from_style",
                            0, "筛选宝贝详情", mContext.typeName + "_筛选宝贝详情", null, null);
            }

            // Opens the detail screen by product id. The block-scoped variable has ended here, so
            // the field context is used.
            HeartDetailActivity.newActivity(mContext, hotProductsDetail.id);
        });
    }
}
