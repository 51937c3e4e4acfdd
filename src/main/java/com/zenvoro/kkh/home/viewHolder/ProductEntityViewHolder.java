/*
 * Binds one row of a product grid that shows up to two goods, each in its own card. setData stores
 * the context and a list of one or two beans, then setView fills each card and bindEvent attaches
 * the click handlers. Tapping a card opens HeartDetailActivity for that product. Tapping its like
 * area runs operatePraise, which changes the bean and the like widgets at once and undoes the
 * change if the request does not succeed. dataBean1 and dataBean2 are shared state that setPrise
 * and the click listeners read when they run, so setData must be called before any click or
 * setPrise call.
 */
package com.zenvoro.kkh.home.viewHolder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.GoodsBean;
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.List;

/**
 * Every view and bean field ending in 1 belongs to the first card, and every one ending in 2
 * belongs to the second card.
 */
public class ProductEntityViewHolder extends BaseHolder {

    private PercentLinearLayout rlProductContent1, rlProductContent2;
    private MySimpleDraweeView ivProduct1, ivProduct2;
    private TextView tvBrand1, tvCategory1, tvSize1, tvPrice1;         // 品牌  类型  尺码  价格
    private TextView tvBrand2, tvCategory2, tvSize2, tvPrice2;         // 品牌  类型  尺码  价格
    /**
     * Like icon and like count for each card, redrawn from the bean by setPrise.
     */
    private ImageView ivPrise1, ivPrise2;
    private TextView tvPrise1, tvPrise2;
    /**
     * Badge containers, shown only when a product has a tag named 全新 ("brand new").
     */
    private RelativeLayout rlStatus1, rlStatus2;

    private LinearLayout llPrise1, llPrise2;
    /**
     * Beans currently bound to the two cards. The listeners and setPrise read these fields at the
     * moment they run, so they always use the beans from the latest setView call.
     */
    private GoodsBean.DataBean.ListBean dataBean1;
    private GoodsBean.DataBean.ListBean dataBean2;

    /**
     * Set by setData and null before it. setPrise needs it for color resources and the card
     * listeners need it to start the detail screen.
     */
    private Context mContext;
    private List<GoodsBean.DataBean.ListBean> list;
    private View itemView;

    /**
     * init runs once here, so the view lookups happen once per holder rather than on every bind.
     */
    public ProductEntityViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        init();
    }

    /**
     * setView runs before bindEvent. The listeners capture no bean; they read the fields when
     * clicked.
     */
    public void setData(Context context, List<GoodsBean.DataBean.ListBean> list) {
        this.mContext = context;
        this.list = list;
        setView();
        bindEvent();
    }

    private void init() {
        rlProductContent1 = (PercentLinearLayout) itemView.findViewById(R.id.product_content_1);
        ivProduct1 = (MySimpleDraweeView) itemView.findViewById(R.id.product_img_1);
        tvBrand1 = (TextView) itemView.findViewById(R.id.brand_1);
        tvCategory1 = (TextView) itemView.findViewById(R.id.category_1);
        tvSize1 = (TextView) itemView.findViewById(R.id.size_1);
        tvPrice1 = (TextView) itemView.findViewById(R.id.currentPrice_1);
        llPrise1 = (LinearLayout) itemView.findViewById(R.id.prise_content_1);
        ivPrise1 = (ImageView) itemView.findViewById(R.id.prise_img_1);
        tvPrise1 = (TextView) itemView.findViewById(R.id.prise_txt_1);
        rlStatus1 = (RelativeLayout) itemView.findViewById(R.id.product_status_1);

        rlProductContent2 = (PercentLinearLayout) itemView.findViewById(R.id.product_content_2);
        ivProduct2 = (MySimpleDraweeView) itemView.findViewById(R.id.product_img_2);
        tvBrand2 = (TextView) itemView.findViewById(R.id.brand_2);
        tvCategory2 = (TextView) itemView.findViewById(R.id.category_2);
        tvSize2 = (TextView) itemView.findViewById(R.id.size_2);
        tvPrice2 = (TextView) itemView.findViewById(R.id.currentPrice_2);
        llPrise2 = (LinearLayout) itemView.findViewById(R.id.prise_content_2);
        ivPrise2 = (ImageView) itemView.findViewById(R.id.prise_img_2);
        tvPrise2 = (TextView) itemView.findViewById(R.id.prise_txt_2);
        rlStatus2 = (RelativeLayout) itemView.findViewById(R.id.product_status_2);
    }

    /**
     * Picks the beans by list size: two entries fill both cards and one entry clears the second.
     * Any other size leaves both fields as they were from the previous setData call.
     */
    private void setView() {
        if (list.size() == 2) {
            dataBean1 = list.get(0);
            dataBean2 = list.get(1);
        } else if (list.size() == 1) {
            dataBean1 = list.get(0);
            dataBean2 = null;
        }

        // A null first bean happens only when no earlier bind ever set it, for example a first
        // call with an empty list.
        if (dataBean1 != null) {
            ((CardView) rlProductContent1.getParent()).setVisibility(View.VISIBLE);

            // Only the first image is shown. productImages must hold at least one URL, because
            // get(0) throws on an empty list.
            String productImgUrl = dataBean1.data.productImages.get(0);
            KKLogUtils.e("");
            ivProduct1.setImageURI(Uri.parse(FileUtils.scaleImageUrl(productImgUrl, "400w")));
            tvBrand1.setText(dataBean1.data.product.brand);
            tvCategory1.setText(dataBean1.data.product.category);
            tvSize1.setText(dataBean1.data.product.size);
            // Prefixes the yuan sign, so a currentPrice of 99 shows as "￥99".
            tvPrice1.setText("￥" + dataBean1.data.product.currentPrice);
            setPrise(1);
            // Scans every tag. Any single tag named 全新 is enough to show the badge.
            boolean isNewProduct = false;
            // 如果商品标签属于 全新  则显示
            for (int i = 0; i < dataBean1.data.product.productTags.size(); i++) {
                if (dataBean1.data.product.productTags.get(i).name.equals("全新")) {
                    isNewProduct = true;
                }
            }
            if (isNewProduct) {
                rlStatus1.setVisibility(View.VISIBLE);
            } else {
                rlStatus1.setVisibility(View.GONE);
            }

            // The divider beside the size shows only for a non-null, non-empty size, so an empty
            // size leaves no stray separator.
            if (dataBean1.data.product.size != null && !"".equals(dataBean1.data.product.size)) {
                itemView.findViewById(R.id.divider_size_1).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.divider_size_1).setVisibility(View.GONE);
            }
        } else {
            ((CardView) rlProductContent1.getParent()).setVisibility(View.INVISIBLE);
        }

        // Same steps as the first card, using the second set of views.
        if (dataBean2 != null) {
            ((CardView) rlProductContent2.getParent()).setVisibility(View.VISIBLE);

            String productImgUrl2 = dataBean2.data.productImages.get(0);
            KKLogUtils.e("");
            ivProduct2.setImageURI(Uri.parse(FileUtils.scaleImageUrl(productImgUrl2, "400w")));
            tvBrand2.setText(dataBean2.data.product.brand);
            tvCategory2.setText(dataBean2.data.product.category);
            tvSize2.setText(dataBean2.data.product.size);
            tvPrice2.setText("￥" + dataBean2.data.product.currentPrice);
            setPrise(2);
            boolean isNewProduct = false;
            // 如果商品标签属于 全新  则显示
            for (int i = 0; i < dataBean2.data.product.productTags.size(); i++) {
                if (dataBean2.data.product.productTags.get(i).name.equals("全新")) {
                    isNewProduct = true;
                }
            }
            if (isNewProduct) {
                rlStatus2.setVisibility(View.VISIBLE);
            } else {
                rlStatus2.setVisibility(View.GONE);
            }

            /**
             * 如果size为空  不显示  竖线
             */
            if (dataBean2.data.product.size != null && !"".equals(dataBean2.data.product.size)) {
                itemView.findViewById(R.id.divider_size_2).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.divider_size_2).setVisibility(View.GONE);
            }

        } else {
            // INVISIBLE rather than GONE keeps the empty card's space, so a lone first card stays
            // in its column instead of stretching.
            rlStatus2.setVisibility(View.GONE);
            ((CardView) rlProductContent2.getParent()).setVisibility(View.INVISIBLE);
        }

    }

    private void bindEvent() {
        // Opens the detail screen with the product id from whichever bean is bound when the card
        // is tapped.
        rlProductContent1.setOnClickListener(view -> HeartDetailActivity.newActivity(mContext, dataBean1.data.product.id));

        llPrise1.setOnClickListener(view -> operatePraise(1));

        rlProductContent2.setOnClickListener(view -> HeartDetailActivity.newActivity(mContext, dataBean2.data.product.id));

        llPrise2.setOnClickListener(view -> operatePraise(2));
    }

    /**
     * 点赞到我喜欢
     */
    private void operatePraise(int position) {
        // The like action runs only when showGoLoginDialog returns false.
        if (!InteractionUtil.getInstance().showGoLoginDialog(mContext)) {
            if (position == 1) {
                // If the saved user's id equals the owner's userId, the owner is tapping their own
                // item. Only a toast appears ("you can't, go like other people's items") and
                // nothing changes.
                NewUserBean userUnionBean = PreferenceUtils.getInstance().readNewUserInfo();
                if (userUnionBean != null && userUnionBean.userId == dataBean1.data.user.userId) {
                    // 提示 不可以
                    ToastUtil.showToastText("不可以哦，去喜欢别人的宝贝吧~");
                } else if (dataBean1.data.product.hasLiked) {
                    // Unlike first, then ask the server. For example, a liked item with favorites
                    // 10 shows 9 at once, and returns to 10 and liked if the call fails.
                    dataBean1.data.product.hasLiked = false;
                    dataBean1.data.product.favorites--;
                    setPrise(1);
                    // the like is restored if the request does not succeed
                    InteractionUtil.getInstance().unPraiseProduct(dataBean1.data.product.id, s -> {
                        // A reply counts as success only when its text contains "success". Any
                        // other reply reverts the change.
                        if (!s.contains("success")) {
                            dataBean1.data.product.hasLiked = true;
                            dataBean1.data.product.favorites++;
                            setPrise(1);
                        }
                    }, (i, s) -> {
                        // The error callback ignores both arguments and always reverts.
                        dataBean1.data.product.hasLiked = true;
                        dataBean1.data.product.favorites++;
                        setPrise(1);
                    });
                } else {
                    // Like first, then ask the server. For example, favorites 4 becomes 5 at once
                    // and drops back to 4 if the request fails or the reply lacks "success".
                    dataBean1.data.product.hasLiked = true;
                    dataBean1.data.product.favorites++;
                    setPrise(1);
                    // the like is withdrawn if the request does not succeed
                    InteractionUtil.getInstance().praiseProduct(dataBean1.data.product.id, s -> {
                        if (!s.contains("success")) {
                            dataBean1.data.product.hasLiked = false;
                            dataBean1.data.product.favorites--;
                            setPrise(1);
                        }
                    }, (i, s) -> {
                        dataBean1.data.product.hasLiked = false;
                        dataBean1.data.product.favorites--;
                        setPrise(1);
                    });
                }
            } else if (position == 2) {
                // Mirrors the first-card branch on dataBean2 and setPrise(2), including the
                // own-item check.
                NewUserBean userUnionBean = PreferenceUtils.getInstance().readNewUserInfo();
                if (userUnionBean != null && userUnionBean.userId == dataBean2.data.user.userId) {
                    // 提示 不可以
                    ToastUtil.showToastText("不可以哦，去喜欢别人的宝贝吧~");
                } else if (dataBean2.data.product.hasLiked) {
                    dataBean2.data.product.hasLiked = false;
                    dataBean2.data.product.favorites--;
                    setPrise(2);
                    // A failed unlike restores hasLiked and adds the count back.
                    InteractionUtil.getInstance().unPraiseProduct(dataBean2.data.product.id, s -> {
                        if (!s.contains("success")) {
                            dataBean2.data.product.hasLiked = true;
                            dataBean2.data.product.favorites++;
                            setPrise(2);
                        }
                    }, (i, s) -> {
                        dataBean2.data.product.hasLiked = true;
                        dataBean2.data.product.favorites++;
                        setPrise(2);
                    });
                } else {
                    dataBean2.data.product.hasLiked = true;
                    dataBean2.data.product.favorites++;
                    setPrise(2);
                    // A failed like clears hasLiked and takes the count back down.
                    InteractionUtil.getInstance().praiseProduct(dataBean2.data.product.id, s -> {
                        if (!s.contains("success")) {
                            dataBean2.data.product.hasLiked = false;
                            dataBean2.data.product.favorites--;
                            setPrise(2);
                        }
                    }, (i, s) -> {
                        dataBean2.data.product.hasLiked = false;
                        dataBean2.data.product.favorites--;
                        setPrise(2);
                    });
                }
            }
        }
    }

    /**
     * Redraws one card's like widgets from its bean: a red icon with font_light when liked, a grey
     * icon with font_tip_btn when not. Any position other than 1 or 2 does nothing.
     */
    private void setPrise(int position) {
        if (position == 1) {
            if (dataBean1.data.product.hasLiked) {
                ivPrise1.setImageResource(R.drawable.icon_like_r_s);
                tvPrise1.setTextColor(mContext.getResources().getColor(R.color.font_light));
            } else {
                ivPrise1.setImageResource(R.drawable.icon_like_g_s);
                tvPrise1.setTextColor(mContext.getResources().getColor(R.color.font_tip_btn));
            }
            // Concatenating with "" turns the count into text. Passing the int directly would call
            // setText(int), which treats the number as a string resource id.
            tvPrise1.setText("" + dataBean1.data.product.favorites);
        } else if (position == 2) {
            if (dataBean2.data.product.hasLiked) {
                ivPrise2.setImageResource(R.drawable.icon_like_r_s);
                tvPrise2.setTextColor(mContext.getResources().getColor(R.color.font_light));
            } else {
                ivPrise2.setImageResource(R.drawable.icon_like_g_s);
                tvPrise2.setTextColor(mContext.getResources().getColor(R.color.font_tip_btn));
            }
            tvPrise2.setText("" + dataBean2.data.product.favorites);
        }
    }

}
