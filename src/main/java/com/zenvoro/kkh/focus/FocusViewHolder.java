/*
 * Binds one product card in a RecyclerView list: an image pager with a page counter, sold-out and
 * new labels, prices, brand, category and size, tag chips, like and comment counts, and a theme
 * label. FocusViewHolder looks up its child views once in the constructor, and freshView then
 * refills them for each item it is bound to. freshView writes the shown page and the formatted
 * like and comment counts back into the bound product, so a later bind shows them again. Clicks
 * call into FocusFragmentPre, InteractionUtil or the detail activities, and a like tap runs
 * through changeLike, which updates the product and the like views from the server reply.
 */
package com.zenvoro.kkh.focus;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.ChoiceProductBean;
import com.zenvoro.kkh.bean.TagsBean;
import com.zenvoro.kkh.focus.presenter.FocusFragmentPre;
import com.zenvoro.kkh.home.ChoicelyViewPagerAdapter;
import com.zenvoro.kkh.home.TagsDetailActivity;
import com.zenvoro.kkh.home.ThemeDetailActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.OnPageChangeListenerAdapter;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder for one product item; every view reference is found once here and reused each time the
 * holder is rebound.
 */
public class FocusViewHolder extends RecyclerView.ViewHolder {
    private TextView originalPrice;

    private TextView currentPrice;
    private TextView brand;
    private final TextView category;
    private final TextView size;
    private final View divider1;
    private final View divider2;
    private TextView like_number;
    private final ImageView iv_like_number;
    private TextView comment_number;

    private final ViewPager mViewPager;

    private final TextView tvPage;

    private ImageView labelSoulOut;
    private ImageView labelNew;
    private View llThemeTag;
    private TextView tvThemeTag;
    private final LinearLayout tags_bg;
    private final TextView tvDest;
    private final TextView tvReadPeople;
    private final View ivTag;
    /**在这里加载所有图片*/
    private final ArrayList<View> advPicsAll;
    private ChoicelyViewPagerAdapter mypagerAdapter;
    private Activity mContext;
    public FocusViewHolder(View contentView, Activity context) {
        super(contentView);
        this.mContext = context;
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
        mViewPager = (ViewPager) contentView.findViewById(R.id.view_pager);

        tvPage = (TextView) contentView.findViewById(R.id.tv_page);

        labelSoulOut = (ImageView) contentView.findViewById(R.id.label_soulout);
        labelNew = (ImageView) contentView.findViewById(R.id.label_new);
        llThemeTag = contentView.findViewById(R.id.ll_theme_tag);
        tvThemeTag = (TextView) contentView.findViewById(R.id.tv_theme_tag);
        tags_bg = (LinearLayout) contentView.findViewById(R.id.tags_bg);
        tvDest = (TextView) contentView.findViewById(R.id.tv_subname);
        tvReadPeople = (TextView) contentView.findViewById(R.id.tv_read_people);
        ivTag = contentView.findViewById(R.id.iv_tag);


        advPicsAll = new ArrayList<>();
        // Ten image views are made per holder and reused across binds, so a product never shows
        // more than ten pictures.
        for (int i = 0; i < 10; i++) {
            SimpleDraweeView imageView = new SimpleDraweeView(context);
            advPicsAll.add(imageView);
        }

    }

    /**
     * Each bind replaces the page listener and every click listener, so each handler acts on the
     * detail and position of the latest bind only.
     */
    public void freshView(ChoiceProductBean.ChoicelyProductDetail detail,final int position,final FocusFragmentPre focusFragmentPre) {
        final int productId = detail.product.id;
        // subList is a view over the first productImages.size() entries of advPicsAll, capped at
        // ten; zero images gives an empty list.
        final List<View> advPics = advPicsAll.subList(0, Math.min(detail.productImages.size(), advPicsAll.size()));
        if (mypagerAdapter == null) {
            mypagerAdapter = new ChoicelyViewPagerAdapter(mContext,advPics, detail);
            mViewPager.setAdapter(mypagerAdapter);
        } else {
            // The old page listener holds the previous item's detail, so it is removed before the
            // data swap and setCurrentItem; otherwise those steps could write a page index into
            // the wrong product.
            mViewPager.setOnPageChangeListener(null);
            mypagerAdapter.setData(advPics, detail);
            mypagerAdapter.notifyDataSetChanged();
        }
        mypagerAdapter.setItemPosition(position);// 给每个item传上标记位置，使它的内部pagerView具有position
        // Restores the page stored by onPageSelected. For example, viewPagerCurrentItem 2 with 5
        // images shows "3 / 5" on the next line.
        mViewPager.setCurrentItem(detail.product.viewPagerCurrentItem);
        tvPage.setText(String.format("%d / %d", mViewPager.getCurrentItem() + 1, advPics.size()));

        mViewPager.setOnPageChangeListener(new OnPageChangeListenerAdapter() {
            @Override
            public void onPageSelected(int position) {
                // Sends an analytics hit on every page change.
                PhoneUtils.KKHCustomHitBuilder("merchandise_detail_change_pic", 0L, "宝贝详情页", "宝贝详情_切图", null, null);

                // The counter and the stored page change only when there is at least one image.
                if (advPics.size() > 0) {
                    tvPage.setText(String.format("%d / %d", position + 1, advPics.size()));
                    detail.product.viewPagerCurrentItem = mViewPager.getCurrentItem();// 用来回来后，停顿在当前看的页面
                }
            }
        });
        // Only productStatus 4 shows labelSoulOut; every other value hides it.
        if (detail.product.productStatus == 4) {
            labelSoulOut.setVisibility(View.VISIBLE);
        } else {
            labelSoulOut.setVisibility(View.GONE);
        }
        // labelNew is shown if any tag name equals "全新": the loop stops at the first match and
        // hides the label for each tag before it.
        if(detail.product.productTags.size() != 0){
            for (int i = 0; i < detail.product.productTags.size(); i++) {
                TagsBean tagsBean = detail.product.productTags.get(i);
                if(tagsBean.name.equals("全新")){
                    labelNew.setVisibility(View.VISIBLE);
                    break;
                }else{
                    labelNew.setVisibility(View.GONE);
                }
            }
        }else{
            labelNew.setVisibility(View.GONE);
        }

        // A zero original price leaves the field blank. setPaintFlags adds strike-through to the
        // existing paint flags. The int cast drops fractions, so 99.9 shows as "￥99".
        if (detail.product.originalPrice == 0) {
            originalPrice.setText("");
        } else {
            originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            originalPrice.setText(String.format("￥%d", (int) detail.product.originalPrice));
        }
        currentPrice.setText(String.format("￥%d", (int) detail.product.currentPrice));

        // pageView is shown as a whole number followed by "人浏览".
        tvReadPeople.setText(String.format("%d人浏览", detail.product.pageView));
        // The brand text "无品牌" clears the brand field and hides the first divider.
        if (detail.product.brand.equals("无品牌")) {
            brand.setText("");
            divider1.setVisibility(View.GONE);
        } else {
            brand.setText(detail.product.brand);

            divider1.setVisibility(View.VISIBLE);

        }



        // This runs after the brand check, so an empty category hides divider1 even when a brand
        // is set. The size text it clears is set again just below.
        if (TextUtils.isEmpty(detail.product.category)) {
            divider1.setVisibility(View.GONE);
            category.setText("");
            size.setText("");
        } else {
            category.setText(detail.product.category);
        }
        // divider2 is shown only when a size exists.
        if (TextUtils.isEmpty(detail.product.size)) {
            divider2.setVisibility(View.GONE);
            size.setText("");
        } else {
            divider2.setVisibility(View.VISIBLE);
            size.setText(detail.product.size);
        }
        // The tag row is cleared before it is rebuilt, because a recycled holder still holds the
        // chips of its previous item. One icon view is inserted before the first chip only.
        if (detail.product.productTags.size() > 0) {

            tags_bg.setVisibility(View.VISIBLE);
            tags_bg.removeAllViews();
            for (int i = 0; i < detail.product.productTags.size(); i++) {
                if(i == 0){
                    View ivTag = LayoutInflater.from(mContext).inflate(R.layout.iv_tag,tags_bg,false);
                    tags_bg.addView(ivTag);
                }
                final TextView tvTag = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv_tag,tags_bg,false);
                tags_bg.addView(tvTag);
                tvTag.setText(detail.product.productTags.get(i).name);
                // Id and index are copied into finals so each chip's click opens its own tag
                // rather than the loop's last one.
                final int tagsId = detail.product.productTags.get(i).id;
                final int finalI = i;
                tvTag.setOnClickListener(v -> TagsDetailActivity.newActivity(mContext,tagsId, detail.product.productTags.get(finalI).name));
            }
        } else {
            tags_bg.setVisibility(View.GONE);

        }
        // The formatted count is stored back on the product. A count above zero is shown as a
        // number, and zero or less shows the word "喜欢".
        detail.product.favorites = StringUtils.formatNum(detail.product.favorites);
        if (detail.product.favorites > 0) {
            like_number.setText(String.format("%d", detail.product.favorites));
        } else {
            like_number.setText("喜欢");
        }

        detail.product.comments = StringUtils.formatNum(detail.product.comments);
        if (detail.product.comments > 0) {
            comment_number.setText(String.format("%d", detail.product.comments));
        } else {
            comment_number.setText("评论");
        }
        tvDest.setText(detail.product.description);
        // The favorite flag picks the colour and heart icon: "#fe7167" with the selected heart
        // when liked, "#a0a0a0" with the empty heart otherwise.
        boolean favorite = detail.product.favorite;


        if (favorite) {
            like_number.setTextColor(Color.parseColor("#fe7167"));
            iv_like_number.setImageResource(R.drawable.heart_selected);
        } else {
            like_number.setTextColor(Color.parseColor("#a0a0a0"));
            iv_like_number.setImageResource(R.drawable.icon_heart_e);
        }

        // Only the first theme tag is used; the label is hidden when there are no tags or the
        // first tag's name is empty.
        if(detail.product.tags.size() > 0){//  这里判断一下,不是空的
            if(TextUtils.isEmpty(detail.product.tags.get(0).tagName)){
                llThemeTag.setVisibility(View.GONE);
            }else{
                llThemeTag.setVisibility(View.VISIBLE);
                tvThemeTag.setText(detail.product.tags.get(0).tagName);
            }
        }else {
            llThemeTag.setVisibility(View.GONE);
        }


        // The click area is the parent of like_number, so taps on the count and its icon both
        // toggle the like.
        RxViewUtil.clickEvent((View) like_number.getParent(), () -> {
            PhoneUtils.KKHCustomHitBuilder("focus_praise", 0L, "关注", "关注_宝贝喜欢", "首屏", null);
            changeLike(detail);

        });

        // 快速回复
        RxViewUtil.clickEvent((View) comment_number.getParent(), () -> {
            PhoneUtils.KKHCustomHitBuilder("focus_fast_reply", 0L, "关注", "关注_评论", "首屏", "关注-快速回复");
            // Passes the product id and list position captured at this bind to the presenter.
            focusFragmentPre.intentToCommentActivity(productId,position);
        });

        // 宝贝页面跳主题下头部
        RxViewUtil.clickEvent(llThemeTag, () -> {
            // Both taps and the server check are skipped when the product has no theme tag.
            if(detail.product.tags.size() != 0){
                // The label stays disabled while the existence check runs, so repeated taps start
                // no further requests. It is enabled again in both the success and the error
                // callback.
                llThemeTag.setEnabled(false);
                InteractionUtil.getInstance().checkSubjectIsExist(detail.product.tags.get(0).themeId, result -> {
                    llThemeTag.setEnabled(true);
                    if (GsonUtil.checkForSuccess(result)) {

                        if (GsonUtil.getBoolean(result, "available")) { //主题专题还在进行中
                            // The tag list is checked again because the reply arrives later and
                            // the list could be empty by then.
                            if(detail.product.tags.size() != 0){
                                ThemeDetailActivity.newActivity(mContext,detail.product.tags.get(0).themeId);
                            }

                        } else { //结束了
                            ToastUtil.showToastText("该专题已经结束，看看其他专题吧");
                        }

                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                }, (error, msg) -> llThemeTag.setEnabled(true));
            }
        });

        //去宝贝详情
        itemView.setOnClickListener(v -> {
            PhoneUtils.KKHCustomHitBuilder("focus_product", 0L, "关注", "关注_宝贝", "首屏", "宝贝详情");
            focusFragmentPre.intentToHeartDetailActivity(detail.product.id,position);
        });


    }
    /*改变点赞状态*/
    public void changeLike(ChoiceProductBean.ChoicelyProductDetail detail) {
        if (!InteractionUtil.getInstance().showGoLoginDialog(mContext)) {
            InteractionUtil.getInstance().changeLike(detail.product.id, detail.product.favorite,
                    result -> {

                        // A reply containing Constants.already_favorited marks the product as
                        // liked and adds one to the count, whatever the local flag was.
                        if (result.contains(Constants.already_favorited)) {
                            detail.product.favorite = true;
                            like_number.setTextColor(Color.parseColor("#fe7167"));
                            iv_like_number.setImageResource(R.drawable.heart_selected);
                            //用户已点赞 刷新btn
                            detail.product.favorites++;
                        } else {
                            if (GsonUtil.checkForSuccess(result)) {
                                // On success the flag is flipped and the count moves with it. For
                                // example, favorite false with 3 likes becomes true with 4, and
                                // the label then shows "4".
                                detail.product.favorite = !detail.product.favorite;
                                if (detail.product.favorite) {
                                    detail.product.favorites++;
                                    like_number.setTextColor(Color.parseColor("#fe7167"));
                                    iv_like_number.setImageResource(R.drawable.heart_selected);
                                } else {
                                    like_number.setTextColor(Color.parseColor("#a0a0a0"));
                                    iv_like_number.setImageResource(R.drawable.icon_heart_e);
                                    detail.product.favorites--;
                                    //用户已取消点赞 刷新btn
                                }

                            } else {
                                // On failure the server message is shown and the flag and count
                                // stay the same, though the count is still formatted and shown
                                // below.
                                ToastUtil.showToastText(GsonUtil.getMsg(result));
                            }
                        }
                        detail.product.favorites = StringUtils.formatNum(detail.product.favorites);
                        // As in freshView, a count of zero or less shows the word "喜欢" instead of
                        // a number.
                        if (detail.product.favorites <= 0) {
                            like_number.setText("喜欢");
                        } else {
                            like_number.setText("" + detail.product.favorites);
                        }

                    });
        }


    }

}
