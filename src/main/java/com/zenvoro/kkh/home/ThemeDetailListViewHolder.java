/*
 * Binds one theme product into a list row: freshView fills the picture, labels, view count,
 * prices, the brand/category/size line with its dividers, tag chips and like and comment counts,
 * and wires clicks to the detail, tag and like actions. A like click goes through changeLike,
 * which asks InteractionUtil to toggle the favorite asynchronously and then updates the product
 * model and, when still shown, the row. boundProduct is the state the two share: freshView sets it
 * on every bind, so a late callback can tell whether this recycled holder still displays the
 * product it was started for.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.ThemeDetailBean;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class ThemeDetailListViewHolder extends RecyclerView.ViewHolder {
    private final TextView originalPrice;
    private final TextView currentPrice;
    private final TextView brand;
    private final TextView category;
    private final TextView size;
    private final View divider1;
    private final View divider2;
    private final TextView like_number;
    private final ImageView iv_like_number;
    private final TextView comment_number;
    private final SimpleDraweeView ivProductPicture;
    private final TextView tvTag;
    private final ImageView labelNew;
    private final ImageView labelSoulOut;
    private final TextView tvDest;
    private final TextView tvReadPeople;
    private final LinearLayout tags_bg;
    private Context mContext;
    /**
     * Product last passed to freshView; changeLike's callback compares it by reference so counts,
     * colors and icons are written to the row only while it still shows that product.
     */
    private ThemeDetailBean.ThemeProduct boundProduct;

    /**
     * mContext is kept for inflating tag views and starting activities from click handlers;
     * contentView must contain every id looked up here, since a missing id leaves that field null
     * for freshView.
     */
    public ThemeDetailListViewHolder(View contentView, Context mContext) {
        super(contentView);

        this.mContext = mContext;

        tags_bg = (LinearLayout) contentView.findViewById(R.id.tags_bg);
        originalPrice = (TextView) contentView.findViewById(R.id.originalPrice);
        currentPrice = (TextView) contentView.findViewById(R.id.currentPrice);
        brand = (TextView) contentView.findViewById(R.id.brand);
        category = (TextView) contentView.findViewById(R.id.category);
        size = (TextView) contentView.findViewById(R.id.size);
        divider1 = contentView.findViewById(R.id.divider1);
        divider2 = contentView.findViewById(R.id.divider2);
        like_number = (TextView) contentView.findViewById(R.id.like_number);
        iv_like_number = (ImageView) contentView.findViewById(R.id.iv_like_number);
        comment_number = (TextView) contentView.findViewById(R.id.comment_number);
        ivProductPicture = (SimpleDraweeView) contentView.findViewById(R.id.products_picture);
        tvTag = (TextView) contentView.findViewById(R.id.tv_tag);
        labelNew = (ImageView) contentView.findViewById(R.id.label_new);
        labelSoulOut = (ImageView) contentView.findViewById(R.id.label_soulout);
        tvDest = (TextView) contentView.findViewById(R.id.tv_subname);
        tvReadPeople = (TextView) contentView.findViewById(R.id.tv_read_people);
    }

    public void freshView(ThemeDetailBean.ThemeProduct themeProduct) {
        final int productId = themeProduct.productId;
        boundProduct = themeProduct;
        // Requests a width-scaled version of the cover from FileUtils.scaleImageUrl with the 700w
        // size token before handing it to the drawee view.
        String url = FileUtils.scaleImageUrl(themeProduct.cover, "700w");
        ivProductPicture.setImageURI(Uri.parse(url));

        // 标签
        if (themeProduct.productStatus == 4) { // 售罄
            labelSoulOut.setVisibility(View.VISIBLE);
        } else {
            labelSoulOut.setVisibility(View.GONE);
        }
        // Condition values 1 and 2 both show the new label; any other value hides it, so a
        // recycled row never keeps a label from its previous product.
        if (themeProduct.condition == 1 || themeProduct.condition == 2) {
            labelNew.setVisibility(View.VISIBLE);
        } else {
            labelNew.setVisibility(View.GONE);
        }

        tvReadPeople.setText(String.format("%s人浏览", themeProduct.pageView));

        // A zero original price leaves the field blank; otherwise the strike-through flag is added
        // to the existing paint flags, and the int cast drops any fraction, so 128.5 would show as
        // ￥128.
        if (themeProduct.originalPrice == 0) {
            originalPrice.setText("");
        } else {
            originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            originalPrice.setText(String.format("￥%d", (int) themeProduct.originalPrice));
        }
        currentPrice.setText(String.format("￥%d", (int) themeProduct.currentPrice));
        // The brand block sets divider1 first and the category block below may hide it again;
        // because of this order an empty category hides divider1 even when a brand is shown.
        if (themeProduct.brand.equals("无品牌")) {
            brand.setText("");
            divider1.setVisibility(View.GONE);
        } else {
            brand.setText(themeProduct.brand);
            divider1.setVisibility(View.VISIBLE);
        }
        // Clearing size here is not final: the next block writes size again, so with an empty
        // category and size "M" the row still shows "M" with divider2 visible.
        if (TextUtils.isEmpty(themeProduct.category)) {
            divider1.setVisibility(View.GONE);
            category.setText("");
            size.setText("");
        } else {
            category.setText(themeProduct.category);
        }
        if (TextUtils.isEmpty(themeProduct.size)) {
            divider2.setVisibility(View.GONE);
            size.setText("");
        } else {
            divider2.setVisibility(View.VISIBLE);
            size.setText(themeProduct.size);
        }
        // *********************标签*************************
        if (themeProduct.productTags.size() > 0) {
            tags_bg.setVisibility(View.VISIBLE);
            tags_bg.removeAllViews();

            for (int i = 0; i < themeProduct.productTags.size(); i++) {
                if (i == 0) {
                    View ivTag = LayoutInflater.from(mContext).inflate(R.layout.iv_tag, tags_bg, false);
                    tags_bg.addView(ivTag);
                }

                TextView tvTag = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv_tag, tags_bg, false);
                tags_bg.addView(tvTag);
                tvTag.setText(themeProduct.productTags.get(i).name);
                // finalI and themeProduct are captured by the lambda, so each chip opens
                // TagsDetailActivity with its own tag id and name.
                final int finalI = i;
                tvTag.setOnClickListener(v -> {
                    int tagsId = themeProduct.productTags.get(finalI).id;
                    TagsDetailActivity.newActivity(mContext, tagsId, themeProduct.productTags.get(finalI).name);
                });
            }
        } else {
            tags_bg.setVisibility(View.GONE);
        }

        // The count is normalized by StringUtils.formatNum and written back into the model, so
        // changeLike later adjusts the normalized value; zero or less shows the placeholder label
        // instead of a number.
        themeProduct.favoritequantity = StringUtils.formatNum(themeProduct.favoritequantity);
        if (themeProduct.favoritequantity > 0) {
            like_number.setText(String.format("%d", themeProduct.favoritequantity));
        } else {
            like_number.setText("喜欢");
        }

        themeProduct.commentQuantity = StringUtils.formatNum(themeProduct.commentQuantity);
        if (themeProduct.commentQuantity > 0) {
            comment_number.setText(String.format("%d", themeProduct.commentQuantity));
        } else {
            comment_number.setText("评论");
        }

        tvDest.setText(themeProduct.description);

        // Text color and heart icon follow favorite; changeLike sets the same color and icon pairs
        // after a toggle.
        boolean favorite = themeProduct.favorite;
        if (favorite) {
            like_number.setTextColor(Color.parseColor("#fe7167"));
            iv_like_number.setImageResource(R.drawable.heart_selected);
        } else {
            like_number.setTextColor(Color.parseColor("#a0a0a0"));
            iv_like_number.setImageResource(R.drawable.icon_heart_e);
        }

        // ---------点击事件-----------
        RxViewUtil.clickEvent(ivProductPicture, () -> {
            PhoneUtils.KKHCustomHitBuilder("home_page_merchandise", 0, "首页瀑布流", "首页_宝贝",
                    null, "宝贝详情");
            HeartDetailActivity.newActivity(mContext, productId);
        });
        // 点赞
        RxViewUtil.clickEvent((View) like_number.getParent(), () -> {
            PhoneUtils.KKHCustomHitBuilder("home_page_praise", 0, "首页瀑布流", "首页_点赞",
                    null, null);
            changeLike(themeProduct);
        });
        // 评论
        RxViewUtil.clickEvent((View) comment_number.getParent(), () -> {
            PhoneUtils.KKHCustomHitBuilder("home_page_fast_reply", 0, "首页瀑布流", "首页_快速回复", "首页瀑布流", "首页-快速回复");
            // The detail screen opens only when showGoLoginDialog returns false; it receives
            // isFromMain set to true and the product id.
            if (!(InteractionUtil.getInstance().showGoLoginDialog(mContext))) {
                Intent intent = new Intent(mContext, HeartDetailActivity.class);
                intent.putExtra("isFromMain", true);
                intent.putExtra("id", productId);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Uses the same login check as the comment click, so nothing is sent when showGoLoginDialog
     * returns true. The callback updates the model every time and touches views only when shown is
     * true.
     */
    public void changeLike(ThemeDetailBean.ThemeProduct detail) {
        if (!(InteractionUtil.getInstance().showGoLoginDialog(mContext))) {
            InteractionUtil.getInstance().changeLike(detail.productId, detail.favorite, result -> {
                final boolean shown = detail == boundProduct;
                // A result containing the already_favorited marker forces favorite to true and
                // adds one without checking the previous state. Otherwise a successful result
                // flips favorite: from false with a count of 3 it becomes true with 4, and the
                // reverse drops it to 2; a failed result changes nothing and shows the server
                // message as a toast.
                if (result.contains(Constants.already_favorited)) {
                    detail.favorite = true;
                    detail.favoritequantity += 1;
                    if (shown) {
                        like_number.setTextColor(Color.parseColor("#fe7167"));
                        iv_like_number.setImageResource(R.drawable.heart_selected);
                    }
                } else {
                    if (GsonUtil.checkForSuccess(result)) {
                        detail.favorite = !detail.favorite;
                        if (detail.favorite) {
                            detail.favoritequantity += 1;
                            if (shown) {
                                like_number.setTextColor(Color.parseColor("#fe7167"));
                                iv_like_number.setImageResource(R.drawable.heart_selected);
                            }
                        } else {
                            if (shown) {
                                like_number.setTextColor(Color.parseColor("#a0a0a0"));
                                iv_like_number.setImageResource(R.drawable.icon_heart_e);
                            }
                            detail.favoritequantity -= 1;
                        }
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                }
                // After normalizing, a count of zero or less shows the placeholder label, matching
                // freshView; a row no longer bound to detail returns here before any text is
                // written.
                detail.favoritequantity = StringUtils.formatNum(detail.favoritequantity);
                if (!shown) return;
                if (detail.favoritequantity <= 0) like_number.setText("喜欢");
                else like_number.setText("" + detail.favoritequantity);
            });
        }
    }
}
