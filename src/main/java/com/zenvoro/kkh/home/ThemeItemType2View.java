/*
 * Builds and fills a large product card for a topic page: a 700w image, the original and current
 * prices, brand, category, size, tags, description, view count, and like and comment counts. The
 * constructor inflates the layout and caches the views; freshView binds a ThemeProduct and
 * registers click handlers through RxViewUtil. Tapping the image opens the product page. Tapping
 * the like container calls changeLike, which toggles the favorite through InteractionUtil and
 * repaints only the like views instead of rebinding the whole card. Tapping the comment container
 * opens the product page after a login check. freshView writes the formatted counts back into the
 * product, and changeLike later updates that same object.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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

public  class ThemeItemType2View {
    private  Context mContext;
    private  View contentView;

    public View getContentView() {
        return contentView;
    }

    private  TextView originalPrice;
    private  TextView currentPrice;
    private  TextView brand;
    private  TextView category;
    private  TextView size;
    private  View divider1;
    private  View divider2;
    private  TextView like_number;
    private  ImageView iv_like_number;
    private  TextView comment_number;
    private  SimpleDraweeView ivProductPicture;
    private  TextView tvTag;
    private ImageView labelNew;
    private ImageView labelSoulOut;
    private TextView tvDest;
    private final TextView tvReadPeople;

    /**
     * The layout is inflated with no parent, so callers attach getContentView(). The strike-through
     * is added to originalPrice's paint flags, keeping the others.
     */
    public  ThemeItemType2View(Context context){
        mContext=context;
        contentView=LayoutInflater.from(mContext).inflate(R.layout.theme_detail_products_introduction,null);

        originalPrice = (TextView) contentView.findViewById(R.id.originalPrice);
        originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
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


    /**
     * Along with binding the views, this writes StringUtils.formatNum's results back into
     * themeProduct.favoritequantity and commentQuantity, so the product object changes too.
     */
    public void freshView(ThemeDetailBean.ThemeProduct themeProduct){
        // The id is copied into a local variable, which the image and comment click lambdas
        // capture.
        int productId=themeProduct.productId;

        String imageUrl =  FileUtils.scaleImageUrl(themeProduct.cover,"700w");

        ivProductPicture.setImageURI(Uri.parse(imageUrl));

        if (themeProduct.productStatus == 4) {
            labelSoulOut.setVisibility(View.VISIBLE);
        } else {
            labelSoulOut.setVisibility(View.GONE);
        }
        if (themeProduct.condition == 1 || themeProduct.condition == 2) {
            labelNew.setVisibility(View.VISIBLE);
        } else {
            labelNew.setVisibility(View.GONE);
        }

        tvReadPeople.setText(String.format("%s人浏览", themeProduct.pageView));
        // Both prices are cast to int before formatting, so any fraction is dropped.
        originalPrice.setText(String.format("\uffe5%d", (int) themeProduct.originalPrice));
        currentPrice.setText(String.format("\uffe5%d", (int) themeProduct.currentPrice));
        brand.setText(themeProduct.brand);
        // An empty category hides divider1 and also clears size. The size block below then sets
        // size again, so the final size text depends only on themeProduct.size.
        if (TextUtils.isEmpty(themeProduct.category)) {
            divider1.setVisibility(View.GONE);
            category.setText("");
            size.setText("");
        } else {
            divider1.setVisibility(View.VISIBLE);
            category.setText(themeProduct.category);
        }
        if (TextUtils.isEmpty(themeProduct.size)) {
            divider2.setVisibility(View.GONE);
            size.setText("");
        } else {
            divider2.setVisibility(View.VISIBLE);
            size.setText(themeProduct.size);
        }
        // Tag names are joined, each followed by four spaces, e.g. tags "A" and "B" give "A    B
        // ". productTags must be non-null because size() is called on it. With no tags the string
        // stays empty and the parent of the tag view is hidden.
        String strTag = "";
        for (int i = 0; i < themeProduct.productTags.size(); i++) {
            strTag = strTag + themeProduct.productTags.get(i).name + "    ";
        }
        tvTag.setText(strTag);
        if (TextUtils.isEmpty(strTag)) {
            ((View) tvTag.getParent()).setVisibility(View.GONE);
        } else {
            ((View) tvTag.getParent()).setVisibility(View.VISIBLE);
        }
        // Values of zero or less show the placeholder word instead of a number. The same rule
        // applies to the comment count below and again in changeLike.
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

        // This colour and icon pair for the liked and not-liked states is repeated in changeLike,
        // so the two places must stay in step.
        boolean isFavorite = themeProduct.favorite;
        if (isFavorite) {
            like_number.setTextColor(Color.parseColor("#fe7167"));
            iv_like_number.setImageResource(R.drawable.heart_selected);
        } else {
            like_number.setTextColor(Color.parseColor("#a0a0a0"));
            iv_like_number.setImageResource(R.drawable.icon_heart_e);
        }


        //点击宝贝图片
        RxViewUtil.clickEvent(ivProductPicture, () -> {
            PhoneUtils.KKHCustomHitBuilder("home_page_merchandise", 0L, "首页瀑布流", "首页_宝贝", null, "宝贝详情");
            HeartDetailActivity.newActivity(mContext, productId);
        });
        //点击点赞
        RxViewUtil.clickEvent((View) like_number.getParent(), () -> {
            PhoneUtils.KKHCustomHitBuilder("home_page_praise", 0L, "首页瀑布流", "首页_点赞", null, null);
            changeLike(themeProduct);
        });
        //点击评论
        RxViewUtil.clickEvent((View) comment_number.getParent(), () -> {
            PhoneUtils.KKHCustomHitBuilder("home_page_fast_reply", 0L, "首页瀑布流", "首页_快速回复", "首页瀑布流", "首页-快速回复");
            // The comment tap logs its event first, and opens HeartDetailActivity with
            // "isFromMain" set to true and the "id" extra only when no login dialog is shown. The
            // image tap uses HeartDetailActivity.newActivity instead.
            if (!InteractionUtil.getInstance().showGoLoginDialog(mContext)) {
                Intent intent = new Intent(mContext, HeartDetailActivity.class);
                intent.putExtra("isFromMain", true);
                intent.putExtra("id", productId);
                mContext.startActivity(intent);
            }
        });
        }
    /**
     * Does nothing beyond the login prompt when showGoLoginDialog returns true. Otherwise it sends
     * the product id and its current favorite flag, then applies the reply to detail and to the
     * like views directly, leaving every other view as freshView set it.
     */
    public void changeLike(ThemeDetailBean.ThemeProduct detail) {
        if (!InteractionUtil.getInstance().showGoLoginDialog(mContext)) {
            InteractionUtil.getInstance().changeLike(detail.productId, detail.favorite, new InteractionUtil.InteractionSuccessListener() {
                @Override
                public void onSuccess(String result) {
                    // A reply containing Constants.already_favorited forces the liked state: the
                    // flag becomes true, the count goes up and the highlighted colour and icon are
                    // shown.
                    if (result.contains(Constants.already_favorited)) {
                        detail.favorite = true;
                        detail.favoritequantity++;
                        like_number.setTextColor(Color.parseColor("#fe7167"));
                        iv_like_number.setImageResource(R.drawable.heart_selected);
                    } else if (GsonUtil.checkForSuccess(result)) {
                        // On a generic success the flag flips, and the count and icon follow the
                        // new value: liking adds one and unliking subtracts one.
                        detail.favorite = !detail.favorite;
                        if (detail.favorite) {
                            detail.favoritequantity++;
                            like_number.setTextColor(Color.parseColor("#fe7167"));
                            iv_like_number.setImageResource(R.drawable.heart_selected);
                        } else {
                            like_number.setTextColor(Color.parseColor("#a0a0a0"));
                            iv_like_number.setImageResource(R.drawable.icon_heart_e);
                            detail.favoritequantity--;
                        }
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }

                    // This runs for every reply, including the error branch. The count is
                    // normalised again and then shown, e.g. a count of 1 unliked becomes 0 and
                    // shows the placeholder word.
                    detail.favoritequantity = StringUtils.formatNum(detail.favoritequantity);
                    if (detail.favoritequantity <= 0) {
                        like_number.setText("喜欢");
                    } else {
                        like_number.setText(detail.favoritequantity + "");
                    }
                }
            });
        }
    }
}
