/*
 * Builds one card for a list of liked products, using the same product_item_view layout and text
 * binding as the hot-word card. A tap on the image logs an analytics hit. It then either opens the
 * detail screen or, when status is 2, asks through a dialog whether to unlike; confirming sends
 * changeLike, and on success the row at the bound position is removed from the
 * ILikeActivityAdapter. A tap on the heart sends the same changeLike request and turns the heart
 * grey on success while the row stays.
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
import com.zenvoro.kkh.person.ILikeActivityAdapter;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.bumptech.glide.Glide;

public class ILikeHalfItem  {
    private final ImageView ivProduct;
    private final ImageView like_heart;
    private final TextView tv_product_name;
    private final TextView price;
    private final TextView tv_product_category;
    private final TextView favorites;
    final Context mContext;
    private final View contentView;
    public ILikeHalfItem(final Context context) {
        mContext = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.product_item_view, null);
        ivProduct = (ImageView) contentView.findViewById(R.id.iv_product);
        tv_product_name = (TextView) contentView.findViewById(R.id.tv_product_name);
        favorites = (TextView) contentView.findViewById(R.id.favorites_num);
        like_heart = (ImageView) contentView.findViewById(R.id.like_heart);
        price = (TextView) contentView.findViewById(R.id.price);
        tv_product_category = (TextView) contentView.findViewById(R.id.tv_product_category);
    }

    public View getContentView() {
        return contentView;
    }

    public void freshView(final HotProduct.HotProductsDetail hotProductsDetail, final ILikeActivityAdapter mAdapter, final int position) {
        Glide.with(mContext).load(hotProductsDetail.cover).into(ivProduct);
        // Red is set unconditionally, without reading the favorite flag, so every rebind shows a
        // red heart.
        like_heart.setImageResource(R.drawable.heart_sm_red);
        tv_product_name.setText(hotProductsDetail.brand);
        tv_product_category.setText(hotProductsDetail.category);
        favorites.setText(hotProductsDetail.favorites + "");
        price.setText(String.format("￥%d", (int) hotProductsDetail.price));
        RxViewUtil.clickEvent(ivProduct, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                // The analytics hit is sent before the status branch, so it is recorded for both
                // outcomes.
                PhoneUtils.KKHCustomHitBuilder("my_like_product", 0l, "个人主页-我的喜欢", "个人主页_我的喜欢_宝贝", "个人主页", "宝贝详情");
                // Status 2 routes to the unlike dialog instead of the detail page; any other value
                // opens HeartDetailActivity.
                if (hotProductsDetail.status == 2) {
                    DialogUtils.UnFavorites(mContext, new DialogUtils.PositiveClickListener() {
                        @Override
                        public void positiveClick() {
                            // Removal uses the position captured when this card was last bound,
                            // not a lookup by id.
                            cancleFavorites(hotProductsDetail.id, mAdapter, position);
                        }
                    });
                } else {
                    HeartDetailActivity.newActivity(mContext, hotProductsDetail.id);
                }
            }
        });
        RxViewUtil.clickEvent(like_heart, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                // Logged before the request is sent, so the hit is recorded even when the request
                // fails.
                PhoneUtils.KKHCustomHitBuilder("my_like_praise", 0l, "个人主页-我的喜欢", "个人主页_我的喜欢_点赞", "个人主页", null);
                cancleLike(hotProductsDetail, like_heart);
            }
        });
    }

    /**
     * Calls changeLike with the item id and true. If GsonUtil.checkForSuccess accepts the
     * response, the row is removed from the adapter; otherwise the server message is toasted.
     */
    final void cancleFavorites(int id, final ILikeActivityAdapter mAdapter, final int position) {
        InteractionUtil.getInstance().changeLike(id, true, new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String json) {
                if (GsonUtil.checkForSuccess(json)) {
                    // The row is removed first and the list redrawn after, so the adapter's data
                    // and views agree.
                    mAdapter.removeItem(position);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(json));
                }
            }
        });
    }

    /**
     * Makes the same changeLike call as cancleFavorites but keeps the row in place and changes
     * only the heart image; success is judged by the response text containing "success".
     */
    private void cancleLike(final HotProduct.HotProductsDetail hotProductsDetail, final ImageView like_heart) {
        InteractionUtil.getInstance().changeLike(hotProductsDetail.id, true, new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String json) {
                if (json.contains("success")) {
                    // Only the view changes and the bean's fields stay as they were, so a later
                    // freshView sets the heart red again.
                    like_heart.setImageResource(R.drawable.heart_sm);
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(json));
                }
            }
        });
    }
    
}
