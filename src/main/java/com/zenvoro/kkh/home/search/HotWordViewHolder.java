/*
 * Binds one product record to a recycled grid cell, showing its cover, brand, category, favourite
 * count and price, and making the cover and the like area clickable. The cover opens the product's
 * detail screen by its id. The like area sends a like change through InteractionUtil, unless the
 * login dialog is shown instead. On the reply it mutates the same record in place and calls
 * freshView again, so icon, colours, count and listeners are redrawn from the updated record.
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
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class HotWordViewHolder extends RecyclerView.ViewHolder {

    private final SimpleDraweeView ivProduct;
    private final TextView price;
    private final TextView tv_product_name;
    private final TextView favorites;
    private final TextView tv_product_category;
    private final Context mContext;
    private final ImageView like_heart;
    private final RelativeLayout rlLike;

    public HotWordViewHolder(View contentView, Context context) {
        super(contentView);
        mContext = context;
        ivProduct = (SimpleDraweeView) contentView.findViewById(R.id.iv_product);
        tv_product_name = (TextView) contentView.findViewById(R.id.tv_product_name);
        favorites = (TextView) contentView.findViewById(R.id.favorites_num);
        price = (TextView) contentView.findViewById(R.id.price);
        tv_product_category = (TextView) contentView.findViewById(R.id.tv_product_category);
        like_heart = (ImageView) contentView.findViewById(R.id.like_heart);
        rlLike = (RelativeLayout) contentView.findViewById(R.id.rl_like);
    }

    public void freshView(final HotProduct.HotProductsDetail data) {
        // The cover URL is first passed through FileUtils.scaleImageUrl with a "300w" hint, and
        // the returned string is what gets loaded.
        String scaleImageUrl = FileUtils.scaleImageUrl(data.cover, "300w");
        ivProduct.setImageURI(Uri.parse(scaleImageUrl));
        tv_product_name.setText(data.brand);
        tv_product_category.setText(data.category);
        favorites.setText(String.format("%d", data.favorites));
        // The cast truncates toward zero, so a price of 199.9 is shown as ￥199.
        int newPrice = (int) data.price;
        price.setText(String.format("￥%d", newPrice));

        // Listeners are reassigned on every bind, so a recycled holder always acts on the record
        // it currently shows.
        ivProduct.setOnClickListener(v -> {
            HeartDetailActivity.newActivity(mContext, data.id);
        });

        // Both branches set the icon, the count colour and the parent background, so a recycled
        // cell never keeps the previous item's liked look.
        if (!data.favorite) {
            like_heart.setImageResource(R.drawable.icon_like_b_s);
            favorites.setTextColor(Color.parseColor("#1e1e1e"));
            ((View) like_heart.getParent()).setBackgroundResource(R.drawable.product_like_bg_normal);
        } else {
            like_heart.setImageResource(R.drawable.icon_like_r_s);
            favorites.setTextColor(Color.parseColor("#fe7167"));
            ((View) like_heart.getParent()).setBackgroundResource(R.drawable.product_like_bg_selected);
        }
        rlLike.setOnClickListener(v -> {
            // The like request is sent only when showGoLoginDialog returns false.
            if (!InteractionUtil.getInstance().showGoLoginDialog(mContext)) {
                InteractionUtil.getInstance().changeLike(data.id, data.favorite, str -> {
                    // A reply containing already_favorited is treated as liked: the flag is forced
                    // true and the count is raised by one.
                    if (str.contains(Constants.already_favorited)) {
                        data.favorite = true;
                        data.favorites = data.favorites + 1;
                        freshView(data);
                    } else if (GsonUtil.checkForSuccess(str)) {
                        // On success the current flag is flipped, and the count moves with it. A
                        // count of 0 stays 0 when unliking, so it never goes negative.
                        if (data.favorite) {
                            data.favorite = false;
                            if (data.favorites > 0) {
                                data.favorites = data.favorites - 1;
                            }
                        } else {
                            data.favorite = true;
                            data.favorites = data.favorites + 1;
                        }
                        freshView(data);
                    } else {
                        // On any other reply the server message is shown and the record is left
                        // unchanged.
                        ToastUtil.showToastText(GsonUtil.getMsg(str));
                    }
                });
            }
        });
    }
}
