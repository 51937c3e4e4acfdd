/*
 * Binds one HotProduct.HotProductsDetail to an inflated product_item_view layout and wires up its
 * image and like controls. The constructor inflates the layout and looks up every child view once.
 * freshView can then be called again and again to rebind: it fills the labels and price, styles
 * the like control and replaces both click listeners. Tapping the image opens HeartDetailActivity,
 * and also logs a hit when the host is a SearchActivity. Tapping the like area sends a like change
 * through InteractionUtil; when the reply arrives, the detail's favorite flag and count are
 * updated in place and the item is redrawn. boundDetail records the detail bound most recently,
 * and the like callback checks it before redrawing.
 */
package com.zenvoro.kkh.home.search.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

public class HotProductItemView {
    private Context mContext;
    private View contentView;

    private final TextView labelNewTV;
    private final ImageView labelSoulOut;
    private final TextView tv_product_name;
    private final TextView favorites;
    private final TextView price;
    private final TextView tv_product_category;
    private final ImageView like_heart;
    private final RelativeLayout rlLike;
    private final SimpleDraweeView ivProduct;
    /**
     * Last detail passed to freshView. A like reply redraws only if its own detail is still this
     * one, so a view rebound to another product is not overwritten by a late reply.
     */
    private HotProduct.HotProductsDetail boundDetail;

    public HotProductItemView(Context context) {
        mContext = context;
        // Inflated without a parent, so the caller must add getContentView() to a container
        // itself.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.product_item_view, null);
        ivProduct = contentView.findViewById(R.id.iv_product);
        labelNewTV = contentView.findViewById(R.id.label_new_tv);
        labelSoulOut = contentView.findViewById(R.id.label_soulout);
        tv_product_name = contentView.findViewById(R.id.tv_product_name);
        favorites = contentView.findViewById(R.id.favorites_num);
        price = contentView.findViewById(R.id.price);
        tv_product_category = contentView.findViewById(R.id.tv_product_category);
        like_heart = contentView.findViewById(R.id.like_heart);
        rlLike = contentView.findViewById(R.id.rl_like);

    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Called for each rebind. Every call resets the sold-out and new labels, the like styling and
     * both click listeners. Only the product image can carry over from the previous detail, when
     * the new cover is empty.
     */
    public void freshView(HotProduct.HotProductsDetail hotProductsDetail) {
        boundDetail = hotProductsDetail;
        // An empty or null cover skips the image call, leaving whatever ivProduct last showed.
        if (!TextUtils.isEmpty(hotProductsDetail.cover)) {
            String scaleUrl1 = FileUtils.scaleImageUrl(hotProductsDetail.cover, "300w");
            ivProduct.setImageURI(Uri.parse(scaleUrl1));
        }

        // Only status 4 shows the labelSoulOut image; any other value hides it.
        if (hotProductsDetail.status == 4) {
            labelSoulOut.setVisibility(View.VISIBLE);
        } else {
            labelSoulOut.setVisibility(View.GONE);
        }
        // condition 1 or 2 shows the new label; every other value hides it.
        if (hotProductsDetail.condition == 1 || hotProductsDetail.condition == 2) {
            labelNewTV.setVisibility(View.VISIBLE);
        } else {
            labelNewTV.setVisibility(View.GONE);
        }
        // The icon, the count colour and the heart's parent background all switch on the favorite
        // flag together, so the three agree after every refresh.
        if (!hotProductsDetail.favorite) {
            like_heart.setImageResource(R.drawable.icon_like_b_s);
            favorites.setTextColor(Color.parseColor("#1e1e1e"));
            ((View) like_heart.getParent()).setBackgroundResource(R.drawable.product_like_bg_normal);
        } else {
            like_heart.setImageResource(R.drawable.icon_like_r_s);
            favorites.setTextColor(Color.parseColor("#fe7167"));
            ((View) like_heart.getParent()).setBackgroundResource(R.drawable.product_like_bg_selected);
        }
        tv_product_name.setText(hotProductsDetail.brand);
        tv_product_category.setText(hotProductsDetail.category);
        favorites.setText(String.format("%d", hotProductsDetail.favorites));
        // The price is cast to int before formatting, so a fractional value such as 99.9 is shown
        // as ￥99.
        price.setText(String.format("￥%d", (int) hotProductsDetail.price));

        // The listener captures this call's detail. A later freshView replaces it, so a click
        // opens the product currently bound.
        ivProduct.setOnClickListener(view -> {
            // Hit logging reads sortField and order from SearchActivity, so it is skipped for any
            // other context; the navigation below runs either way.
            if (mContext instanceof SearchActivity) {
                PhoneUtils.KKHCustomHitBuilder("serach_result_user_product_click",
                        0L, "用户主页",
                        String.format("搜索结果_%s_%s_宝贝详情", ((SearchActivity) mContext).sortField, ((SearchActivity) mContext).order),
                        null, "宝贝详情");
            }
            HeartDetailActivity.newActivity(mContext, hotProductsDetail.id);
        });

        rlLike.setOnClickListener(view -> {
            // The like request goes out only when showGoLoginDialog returns false.
            if (!InteractionUtil.getInstance().showGoLoginDialog(mContext)) {
                PhoneUtils.KKHCustomHitBuilder("user_homepage_praise", 0L,
                        "eventPage", "title", "from", "to");
                // The current favorite flag is sent with the id, and the reply string decides how
                // the local detail changes.
                InteractionUtil.getInstance().changeLike(hotProductsDetail.id, hotProductsDetail.favorite, result -> {
                    // The reply says the item is already liked: favorite is set and one is added,
                    // e.g. 5 becomes 6, whatever the prior flag was.
                    if (result.contains(Constants.already_favorited)) {//已经喜欢过这个分享
                        hotProductsDetail.favorite = true;
                        hotProductsDetail.favorites = hotProductsDetail.favorites + 1;
                        if (boundDetail == hotProductsDetail) freshView(hotProductsDetail);
                    } else if (GsonUtil.checkForSuccess(result)) {
                        // Success flips the flag. Unliking subtracts one but never goes below
                        // zero, so 5 becomes 4 and 0 stays 0; liking adds one.
                        if (hotProductsDetail.favorite) {
                            hotProductsDetail.favorite = false;
                            if (hotProductsDetail.favorites > 0) {
                                hotProductsDetail.favorites = hotProductsDetail.favorites - 1;
                            }
                        } else {
                            hotProductsDetail.favorite = true;
                            hotProductsDetail.favorites = hotProductsDetail.favorites + 1;
                        }
                        if (boundDetail == hotProductsDetail) freshView(hotProductsDetail);
                    } else {
                        // Any other reply leaves the detail unchanged and shows the reply's
                        // message as a toast.
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                });
            }
        });
    }
}
