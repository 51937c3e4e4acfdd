/*
 * Shows one liked product as a card and handles taps on it. freshView fills in the image, brand,
 * category, favorite count, price and labels, then registers two click handlers. Tapping the cover
 * opens the product detail, or for status 2 asks for confirmation before unliking; tapping the
 * like area unlikes at once. An unlike goes through cancleFavorites, which sends the request and,
 * on success, asks the adapter to remove the row. mBoundId is updated on every bind so the delayed
 * result can tell whether this holder still shows the same product.
 */
package com.zenvoro.kkh.person;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class ILikeViewHolder extends RecyclerView.ViewHolder {
    private final Context mContext;
    private final SimpleDraweeView ivProduct;
    private final TextView tv_product_name;
    private final TextView favorites;
    private final ImageView like_heart;
    private final TextView price;
    private final TextView tv_product_category;
    private final RelativeLayout rlLike;
    private final TextView labelNewTV;
    private final ImageView labelSoulOut;
    /**
     * Id of the product last passed to freshView. The unlike callback compares it to the tapped id
     * to detect that the holder was rebound.
     */
    private int mBoundId;

    public ILikeViewHolder(View itemView, BaseActivity context) {
        super(itemView);
        mContext = context;

        ivProduct = (SimpleDraweeView) itemView.findViewById(R.id.iv_product);
        tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
        favorites = (TextView) itemView.findViewById(R.id.favorites_num);
        like_heart = (ImageView) itemView.findViewById(R.id.like_heart);
        price = (TextView) itemView.findViewById(R.id.price);
        tv_product_category = (TextView) itemView.findViewById(R.id.tv_product_category);
        rlLike = (RelativeLayout) itemView.findViewById(R.id.rl_like);
        labelNewTV = (TextView) itemView.findViewById(R.id.label_new_tv);
        labelSoulOut = (ImageView) itemView.findViewById(R.id.label_soulout);
    }

    public void freshView(final HotProduct.HotProductsDetail productsDetail, final ILikeActivityAdapter mAdapter) {
        // The favorite flag is forced on, so the selected heart styling below is applied to every
        // row in this list.
        productsDetail.favorite = true;
        mBoundId = productsDetail.id;
        String url = FileUtils.scaleImageUrl(productsDetail.cover, "300w");
        KKLogUtils.e("SimpleDraweeView");
        ivProduct.setImageURI(Uri.parse(url));
        tv_product_name.setText(productsDetail.brand);
        tv_product_category.setText(productsDetail.category);
        favorites.setText(String.format("%d", productsDetail.favorites));
        // The (int) cast drops any fractional part of the price before it is formatted after the ￥
        // sign.
        price.setText(String.format("￥%d", (int) productsDetail.price));

        // Each label is set to VISIBLE or GONE in both branches, because a reused holder may still
        // show the previous product's state.
        if (productsDetail.status == 4) {
            labelSoulOut.setVisibility(View.VISIBLE);
        } else {
            labelSoulOut.setVisibility(View.GONE);
        }
        //设置成色
        if (productsDetail.condition == 1 || productsDetail.condition == 2) {
            labelNewTV.setVisibility(View.VISIBLE);
        } else {
            labelNewTV.setVisibility(View.GONE);
        }
        //收藏
        if (!productsDetail.favorite) {
            like_heart.setImageResource(R.drawable.icon_like_b_s);
            favorites.setTextColor(Color.parseColor("#1e1e1e"));
            rlLike.setBackgroundResource(R.drawable.product_like_bg_normal);
        } else {
            like_heart.setImageResource(R.drawable.icon_like_r_s);
            favorites.setTextColor(Color.parseColor("#fe7167"));
            rlLike.setBackgroundResource(R.drawable.product_like_bg_selected);
        }
        // Handlers are registered on each bind and capture this product and adapter, so taps act
        // on the product that was last bound.
        RxViewUtil.clickEvent(ivProduct, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("my_like_product", 0l, "个人主页-我的喜欢", "个人主页_我的喜欢_宝贝", "个人主页", "宝贝详情");
                // Status 2 requires the user to confirm in a dialog before the unlike is sent; any
                // other status opens the detail screen instead.
                if (productsDetail.status == 2) {
                    DialogUtils.UnFavorites(mContext, new DialogUtils.PositiveClickListener() {
                        @Override
                        public void positiveClick() {
                            cancleFavorites(productsDetail.id, mAdapter);
                        }
                    });

                } else {
                    HeartDetailActivity.newActivity(mContext, productsDetail.id);
                }
            }
        });
        RxViewUtil.clickEvent(rlLike, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("my_like_praise", 0l, "个人主页-我的喜欢", "个人主页_我的喜欢_点赞", "个人主页", null);
                // Unlike the cover tap, the like area removes the favorite without a confirmation
                // dialog.
                cancleFavorites(productsDetail.id, mAdapter);
            }
        });
    }

    /**
     * While this holder is still bound to the product, the layout position is read when the result
     * arrives, so it follows the row if earlier rows were removed meanwhile. If the holder was
     * rebound to another product, the position from tap time is used.
     */
    private void cancleFavorites(final int id, final ILikeActivityAdapter mAdapter) {
        // Read before the request is sent, while the holder still shows the tapped row.
        final int tapPosition = getLayoutPosition();
        // The result arrives later as a string. On failure the row stays in place and the server
        // message is shown as a toast.
        InteractionUtil.getInstance().changeLike(id, true, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                mAdapter.removeItem(mBoundId == id ? getLayoutPosition() : tapPosition);
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
        });
    }
}
