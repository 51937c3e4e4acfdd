/*
 * Binds one product record to a grid cell: cover image, brand, category, like count and price,
 * plus a heart button that toggles the like on the server. freshView fills the views and installs
 * both click listeners. The like callback changes the same record in place and calls freshView
 * again, so the cell redraws from the updated fields. Any list holding that record sees the new
 * favorite state on later binds.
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
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class HotWordViewHolder extends RecyclerView.ViewHolder {
    private final SimpleDraweeView ivProduct;
    private final TextView tv_product_name;
    private final TextView favorites;
    private final TextView price;
    private final TextView tv_product_category;
    private final ImageView like_heart;
    private final RelativeLayout rlLike;
    private final Context mContext;


    /**
     * The context is kept for opening the detail screen and for the login prompt shown when the
     * heart is tapped.
     */
    public HotWordViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        ivProduct = (SimpleDraweeView) itemView.findViewById(R.id.iv_product);
        tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
        favorites = (TextView) itemView.findViewById(R.id.favorites_num);
        price = (TextView) itemView.findViewById(R.id.price);
        tv_product_category = (TextView) itemView.findViewById(R.id.tv_product_category);
        like_heart = (ImageView) itemView.findViewById(R.id.like_heart);
        rlLike = (RelativeLayout) itemView.findViewById(R.id.rl_like);
    }

    /**
     * Both listeners are replaced on every call, so a recycled holder always acts on the record it
     * last showed. The price is cast to int, which drops the fraction: 129.9 shows as ￥129.
     */
    public void freshView(final HotProduct.HotProductsDetail hotProductsDetail) {
        // Asks for the "300w" scaled variant of the cover URL rather than the full image.
        String url = FileUtils.scaleImageUrl(hotProductsDetail.cover, "300w");
        KKLogUtils.e("SimpleDraweeView");
        ivProduct.setImageURI(Uri.parse(url));
        //物品名
        tv_product_name.setText(hotProductsDetail.brand);
        //标签名
        tv_product_category.setText(hotProductsDetail.category);
        //喜欢数
        favorites.setText(String.format("%d", hotProductsDetail.favorites));
        //价格
        price.setText(String.format("￥%d", (int) hotProductsDetail.price));

        ivProduct.setOnClickListener(v -> HeartDetailActivity.newActivity(mContext, hotProductsDetail.id));


        // An unliked record gets the plain icon, a #1e1e1e count and the normal background on the
        // heart's parent. A liked one gets the red icon, a #fe7167 count and the selected
        // background.
        if (!hotProductsDetail.favorite) {
            like_heart.setImageResource(R.drawable.icon_like_b_s);
            favorites.setTextColor(Color.parseColor("#1e1e1e"));
            ((View) like_heart.getParent()).setBackgroundResource(R.drawable.product_like_bg_normal);

        } else {
            like_heart.setImageResource(R.drawable.icon_like_r_s);
            favorites.setTextColor(Color.parseColor("#fe7167"));
            ((View) like_heart.getParent()).setBackgroundResource(R.drawable.product_like_bg_selected);
        }
        rlLike.setOnClickListener(v -> {
            // When this returns true the tap ends here and no request is sent.
            if (InteractionUtil.getInstance().showGoLoginDialog(mContext)) {
                return;
            }
            // The current favorite flag goes with the id so the call can tell a like from an
            // unlike. The reply arrives as a raw response string.
            InteractionUtil.getInstance().changeLike(hotProductsDetail.id, hotProductsDetail.favorite, result -> {
                // A reply containing the already-favorited marker is handled as a like: the flag
                // is set, the count goes up by one and the cell redraws.
                if (result.contains(Constants.already_favorited)) {
                    hotProductsDetail.favorite = true;
                    hotProductsDetail.favorites++;
                    freshView(hotProductsDetail);
                } else {
                    // On success the flag flips. The count drops only while it is above zero, so 0
                    // stays 0 rather than becoming -1.
                    if (GsonUtil.checkForSuccess(result)) {
                        if (hotProductsDetail.favorite) {
                            hotProductsDetail.favorite = false;
                            if (hotProductsDetail.favorites > 0) {
                                hotProductsDetail.favorites--;
                            }
                        } else {
                            hotProductsDetail.favorite = true;
                            hotProductsDetail.favorites++;
                        }
                        freshView(hotProductsDetail);
                    } else {
                        // Any other reply shows the server's message and leaves the record and the
                        // cell unchanged.
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                }
            });
        });
    }
}
