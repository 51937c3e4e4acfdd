/*
 * Binds one product from a feed list into a recycled card: a swipeable picture pager with a page
 * counter, sold-out and new badges, prices, brand, category and size, a tag line, like and comment
 * counts, a description and a topic tag. freshView runs on each bind and rewires every listener
 * against the new detail and position. changeLike sends a like toggle through InteractionUtil and
 * updates both the card and the product's favorite fields in place. The pager's page is stored on
 * the product as viewPagerCurrentItem, so a recycled holder can restore it, and navigation is
 * passed to the presenter given to freshView.
 */
package com.zenvoro.kkh.home;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.ChoiceProductBean;
import com.zenvoro.kkh.bean.TagsBean;
import com.zenvoro.kkh.home.presenter.ChoicelyFragmentPre;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.OnPageChangeListenerAdapter;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the views of one product card; the pager adapter and the image view pool live as long as
 * the holder and are reused by every bind.
 */
public class ChoicelyViewHolder extends RecyclerView.ViewHolder {
    private final Activity mContext;
    private final TextView originalPrice;
    private final TextView currentPrice;
    private final TextView brand;
    private final TextView category;
    private final TextView size;
    private final View divider1;
    private final View divider2;
    private final TextView likeNumber;
    private final ImageView iv_like_number;
    private final TextView commentNumber;
    private final ViewPager mViewPager;
    private final TextView tvPage;
    private final TextView tvTag;
    private final ImageView labelSoutout, labelNew;
    private final LinearLayout llThemeTag;
    private final TextView tvThemeTag;
    private final TextView tvDest;
    private final TextView tvReadPeople;
    private ChoicelyViewPagerAdapter mypagerAdapter;
    /**
     * Pool of image views shared by all binds of this holder; the pager only gets a prefix of it,
     * sized to the current product.
     */
    private final List<View> advPicsAll;

    public ChoicelyViewHolder(final View contentView, final Activity mContext) {
        super(contentView);
        this.mContext = mContext;
        originalPrice = (TextView) contentView.findViewById(R.id.originalPrice);
        // The flag is set once here because paint flags stay on the TextView across binds.
        originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
        currentPrice = (TextView) contentView.findViewById(R
                .id.currentPrice);
        brand = (TextView) contentView.findViewById(R.id.brand);
        category = (TextView) contentView.findViewById(R.id.category);
        size = (TextView) contentView.findViewById(R.id.size);
        divider1 = contentView.findViewById(R.id.divider1);
        divider2 = contentView.findViewById(R.id.divider2);
        likeNumber = (TextView) contentView.findViewById(R.id.like_number);
        iv_like_number = (ImageView) contentView.findViewById(R.id
                .iv_like_number);
        commentNumber = (TextView) contentView.findViewById(R.id.comment_number);
        mViewPager = (ViewPager) contentView.findViewById(R.id.view_pager);
        tvPage = (TextView) contentView.findViewById(R.id.tv_page);
        tvTag = (TextView) contentView.findViewById(R.id.tv_tag);
        labelSoutout = (ImageView) contentView.findViewById(R.id.label_soulout); //卖光了标识
        labelNew = (ImageView) contentView.findViewById(R.id.label_new);//全新标识
        llThemeTag = (LinearLayout) contentView.findViewById(R.id.ll_theme_tag);//专题标识
        tvThemeTag = (TextView) contentView.findViewById(R.id.tv_theme_tag);
        tvDest = (TextView) contentView.findViewById(R.id.tv_subname);
        tvReadPeople = (TextView) contentView.findViewById(R.id.tv_read_people);

        advPicsAll = new ArrayList<>();
        // Eleven image views are built once per holder and reused on every bind; freshView adds
        // more views when a product has more pictures than that.
        for (int i = 0; i < 11; i++) {
            SimpleDraweeView imageView = new SimpleDraweeView(mContext);
            advPicsAll.add(imageView);
        }
    }


    /**
     * Expects detail.product, detail.productImages, productTags and tags to be non-null, since
     * their sizes are read without checks.
     */
    public void freshView(final ChoiceProductBean.ChoicelyProductDetail detail, final int position, final ChoicelyFragmentPre homeFragmentPre) {
        final int productId = detail.product.id;
        // The pool only grows and never shrinks; a product with 14 images raises it from 11 to 14
        // views, and later binds keep all 14.
        while (advPicsAll.size() < detail.productImages.size()) {
            advPicsAll.add(new SimpleDraweeView(mContext));
        }
        // Always hands over at least one view, so a product with no images still gets one page and
        // the counter reads "1 / 1".
        List<View> advPics = advPicsAll.subList(0, detail.productImages.size() > 0 ? detail.productImages.size() : 1);
        //viewPager 滑动图片
        if (mypagerAdapter == null) {
            mypagerAdapter = new ChoicelyViewPagerAdapter(mContext, advPics, detail);
            mViewPager.setAdapter(mypagerAdapter);
        } else {
            // The old listener is removed before the data swap and setCurrentItem, so a page
            // change here cannot run the previous product's callback and write its page into the
            // wrong detail.
            mViewPager.setOnPageChangeListener(null);
            mypagerAdapter.setData(advPics, detail);
            mypagerAdapter.notifyDataSetChanged();
        }
        mypagerAdapter.setItemPosition(position);

        // Restores the page saved for this product; the counter then reads the pager's actual
        // current item rather than the saved value.
        mViewPager.setCurrentItem(detail.product.viewPagerCurrentItem);
        tvPage.setText(String.format("%d / %d", mViewPager.getCurrentItem() + 1, advPics.size()));
        // Each swipe logs an analytics hit and stores the page on the product, which is what the
        // restore above reads on the next bind.
        mViewPager.setOnPageChangeListener(new OnPageChangeListenerAdapter() {
            @Override
            public void onPageSelected(int pagePosition) {
                PhoneUtils.KKHCustomHitBuilder("merchandise_detail_change_pic", 0L, "宝贝详情页", "宝贝详情_切图", null, null);
                if (advPics.size() > 0) {
                    tvPage.setText(String.format("%d / %d", pagePosition + 1, advPics.size()));
                    detail.product.viewPagerCurrentItem = pagePosition;
                }

            }
        });


        //卖光了标识
        if (detail.product.productStatus == 4) {
            labelSoutout.setVisibility(View.VISIBLE);
        } else {
            labelSoutout.setVisibility(View.GONE);
        }


        // Stops at the first tag named "全新" with the badge visible; every non-matching tag before
        // it sets GONE, so the badge ends hidden when none match. Each tag name must be non-null
        // for equals.
        if (detail.product.productTags.size() != 0) {
            for (int i = 0; i < detail.product.productTags.size(); i++) {
                TagsBean tagsBean = detail.product.productTags.get(i);
                if (tagsBean.name.equals("全新")) {
                    labelNew.setVisibility(View.VISIBLE);
                    break;
                } else {
                    labelNew.setVisibility(View.GONE);
                }
            }
        } else {
            labelNew.setVisibility(View.GONE);
        }

        //阅读人数
        tvReadPeople.setText(String.format("%d人浏览", detail.product.pageView));

        // Both prices are cast to int, so fractions are dropped, for example 99.9 shows as ￥99.
        originalPrice.setText(String.format("￥%d", (int) detail.product.originalPrice));
        currentPrice.setText(String.format("￥%d", (int) detail.product.currentPrice));
        brand.setText(detail.product.brand);
        // An empty category also clears size, but the block below sets size again, so a size is
        // still shown when present.
        if (TextUtils.isEmpty(detail.product.category)) {
            divider1.setVisibility(View.GONE);
            category.setText("");
            size.setText("");
        } else {
            divider1.setVisibility(View.VISIBLE);
            category.setText(detail.product.category);
        }

        if (TextUtils.isEmpty(detail.product.size)) {
            divider2.setVisibility(View.GONE);
            size.setText("");
        } else {
            divider2.setVisibility(View.VISIBLE);
            size.setText(detail.product.size);
        }

        //设置宝贝标签
        String tagsStr = "";
        for (int i = 0; i < detail.product.productTags.size(); i++) {
            tagsStr += detail.product.productTags.get(i).name + "    ";
        }
        tvTag.setText(tagsStr);
        if (TextUtils.isEmpty(tagsStr)) {
            ((View) tvTag.getParent()).setVisibility(View.GONE);
        } else {
            ((View) tvTag.getParent()).setVisibility(View.VISIBLE);
        }


        //设置喜好数
        detail.product.favorites = StringUtils.formatNum(detail.product.favorites);
        if (detail.product.favorites > 0) {
            likeNumber.setText(String.format("%d", detail.product.favorites));
        } else {
            likeNumber.setText("喜欢");

        }
        //设置评论数
        if (detail.product.comments > 0) {
            commentNumber.setText(String.format("%d", detail.product.comments));
        } else {
            commentNumber.setText("评论");
        }

        //设置宝贝描述
        tvDest.setText(detail.product.description);

        boolean favorite = detail.product.favorite;
        if (favorite) {
            likeNumber.setTextColor(Color.parseColor("#fe7167"));
            iv_like_number.setImageResource(R.drawable.heart_selected);
        } else {
            likeNumber.setTextColor(Color.parseColor("#a0a0a0"));
            iv_like_number.setImageResource(R.drawable.icon_heart_e);
        }
        // Only the first topic tag is shown, and only when its name is non-empty.
        if (detail.product.tags.size() > 0) { //没有话题的时候不显示
            if (TextUtils.isEmpty(detail
                    .product.tags.get(0).tagName)) {
                llThemeTag.setVisibility(View.GONE);
            } else {
                llThemeTag.setVisibility(View.VISIBLE);
                tvThemeTag.setText(detail.product.tags.get(0).tagName);
            }
        } else {
            llThemeTag.setVisibility(View.GONE);
        }


        //点赞
        RxViewUtil.clickEvent(((View) likeNumber.getParent()), () -> {
            PhoneUtils.KKHCustomHitBuilder("home_page_praise", 0L, "首页瀑布流", "首页_点赞", null, null);
            changeLike(detail);
        });

        //评论
        RxViewUtil.clickEvent(((View) commentNumber.getParent()), () -> {
            PhoneUtils.KKHCustomHitBuilder("home_page_fast_reply", 0L, "首页瀑布流", "首页_快速回复", "首页瀑布流", "首页-快速回复");
            homeFragmentPre.intentToHeartDeatilForComment(productId, position);
        });

        // The tag is disabled while the availability request runs to block repeat taps, and both
        // the success and error callbacks enable it again. The theme page opens only when the
        // server reports it as available; tags is checked again inside the callback before get(0).
        RxViewUtil.clickEvent(llThemeTag, () -> {
            if (detail.product.tags.size() != 0) {
                llThemeTag.setEnabled(false);
                InteractionUtil.getInstance().checkSubjectIsExist(detail
                        .product.tags.get(0).themeId, (String result) -> {
                    llThemeTag.setEnabled(true);
                    if (GsonUtil.checkForSuccess(result)) {
                        if (GsonUtil.getBoolean(result, "available")) {
                            if (detail.product.tags.size() != 0) {
                                ThemeDetailActivity.newActivity(mContext, detail
                                        .product.tags.get(0).themeId);
                            }
                        } else {
                            ToastUtil.showToastText("该专题已经结束，看看其他专题吧");
                        }
                    } else {
                        ToastUtil.showToastText(GsonUtil
                                .getMsg(result));
                    }
                }, (HttpException error, String msg) -> llThemeTag.setEnabled(true));

            }

        });

        //跳转到宝贝详情相关
        itemView.setOnClickListener((View view) ->
        {
            PhoneUtils.KKHCustomHitBuilder("home_page_merchandise", 0L, "首页瀑布流", "首页_宝贝", null, "宝贝详情");
            homeFragmentPre.intentToHeartDetailActivity(detail.product.id, position);
        });
    }

    /**
     * Does nothing unless showGoLoginDialog returns false. Otherwise it sends the product id with
     * the current favorite flag, and the callback updates the flag, count, color and icon on this
     * holder's views.
     */
    public void changeLike(ChoiceProductBean.ChoicelyProductDetail detail) {
        boolean needLogin = InteractionUtil.getInstance().showGoLoginDialog(mContext);

        if (!needLogin) {
            InteractionUtil.getInstance().changeLike(detail
                    .product.id, detail.product.favorite, (String result) -> {
                // The already-favorited marker is checked before the success test: it forces
                // favorite to true and adds one to the count. A plain success flips the flag and
                // moves the count by one, so 5 likes on an unliked product become 6, shown in the
                // highlight color.
                if (result.contains(Constants.already_favorited)) {
                    detail.product.favorite = true;
                    likeNumber.setTextColor(Color.parseColor("#fe7167"));
                    iv_like_number.setImageResource(R.drawable.heart_selected);
                    detail.product.favorites++;
                } else if (GsonUtil.checkForSuccess(result)) {
                    detail.product.favorite = !detail.product.favorite;
                    if (detail.product.favorite) {
                        detail.product.favorites++;
                        likeNumber.setTextColor(Color.parseColor("#fe7167"));
                        iv_like_number.setImageResource(R.drawable.heart_selected);
                    } else {
                        likeNumber.setTextColor(Color.parseColor("#a0a0a0"));
                        iv_like_number.setImageResource(R.drawable.icon_heart_e);
                        detail.product.favorites--;
                    }
                } else {
                    // On failure the server message is shown and the favorite state is left as it
                    // was, though the count below is still reformatted and redrawn.
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
                detail.product.favorites = StringUtils.formatNum(detail.product.favorites);
                if (detail.product.favorites <= 0) {
                    likeNumber.setText("喜欢");
                } else {
                    likeNumber.setText("" + detail.product.favorites);
                }
            });
        }

    }
}
