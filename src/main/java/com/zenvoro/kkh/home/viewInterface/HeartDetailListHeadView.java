/*
 * Header view for a product detail screen that inflates its own layout and shows the product's
 * pictures, prices, brand, tags, like avatars and bid summary. Every click handler casts the
 * context to HeartDetailActivity or Activity, so the view only works inside that host. Callers
 * pass the product in with setData, then call setViewData, changeLike, setAlreadybought or
 * setOfferDetail, which all read that stored bean. setViewData builds one empty picture view per
 * product image and hands the list to the pager adapter. setOfferDetail branches on whether the
 * current user is the seller; for the seller it calls setOfferUserList to build one row per bid
 * with a chat button.
 */
package com.zenvoro.kkh.home.viewInterface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.bean.BuyerOfferBean;
import com.zenvoro.kkh.bean.FavoritersBean;
import com.zenvoro.kkh.bean.ProductDetailBean;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.home.KKHExplainActivity;
import com.zenvoro.kkh.home.MoreOfferActivity;
import com.zenvoro.kkh.home.MyViewPagerAdapter;
import com.zenvoro.kkh.home.TagsDetailActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.OnPageChangeListenerAdapter;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.view.ClickLinearLayout;
import com.zenvoro.kkh.view.CustomIndicator;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *  类描述： 宝贝详情的header view
 */

public class HeartDetailListHeadView extends FrameLayout {

    private TextView viewNum;
    private RelativeLayout alpha_title;
    private ImageView shareIV;
    private ViewPager mViewPager;
    private CustomIndicator indicator;
    private TextView mCurrentPrice;
    private TextView mOriginalPrice;
    private TextView mBrand;
    private TextView mTvSize;
    private TextView mKind;
    private TextView mTvDesc;
    private ProductDetailBean productsMessageBean;
    private MyViewPagerAdapter myViewPagerAdapter;
    private GridView othersHeadersGridView ;
    private ClickLinearLayout likeTeam;
    private TextView tvOfferNum;
    private FrameLayout offerUserListBuyer;
    private LinearLayout offerUserListChat;
    private TextView tvMoreOffer;
    private LinearLayout tags_bg;
    private RelativeLayout rlRemind;
    private TextView remindMsg;
    private View soldOutIV;
    /**
     * One view per product image, rebuilt by setViewData. The pager adapter and the indicator's
     * page count both read this list.
     */
    public List<View> advPics = new ArrayList<>();
    public HeartDetailListHeadView(Context context) {
        super(context);
        initView();
    }

    public HeartDetailListHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HeartDetailListHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Binds every child once, right after inflating with attachToRoot true, so the views exist
     * before any setter runs. The more-offer click reads productsMessageBean, so setData must come
     * before the user can tap it.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.heart_detail_head_view,this,true);
        viewNum = (TextView) findViewById(R.id.view_num);
        alpha_title = (RelativeLayout)findViewById(R.id.alpha_title);
        shareIV = (ImageView) findViewById(R.id.alpha_title_share_btn);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        indicator = (CustomIndicator) findViewById(R.id.indicator);
        mCurrentPrice = (TextView) findViewById(R.id.currentPrice);
        mOriginalPrice = (TextView) findViewById(R.id.originalPrice);
        mBrand = (TextView) findViewById(R.id.brand);
        brand_view = findViewById(R.id.brand_view);
        mTvSize = (TextView) findViewById(R.id.size);
        mKind = (TextView) findViewById(R.id.kind);
        likeTeam = (ClickLinearLayout)findViewById(R.id.like_team);
        tvOfferNum = (TextView) findViewById(R.id.tv_offer_num);
        mTvDesc = (TextView) findViewById(R.id.tv_subname);
        rlRemind = (RelativeLayout) findViewById(R.id.rl_remind);
        remindMsg = (TextView) findViewById(R.id.remind_msg);
        othersHeadersGridView = (GridView) findViewById(R.id.search_product_grid_view);
        offerUserListBuyer = (FrameLayout) findViewById(R.id.offer_user_list_buyer);
        offerUserListChat = (LinearLayout) findViewById(R.id.offer_user_list_chat);
        tvMoreOffer = (TextView) findViewById(R.id.tv_more_offer);
        tags_bg = (LinearLayout) findViewById(R.id.tags_bg);
        soldOutIV = findViewById(R.id.soldOutIV);

        // Back button: the host activity records its result, then MainActivity is started if it is
        // not already running, so that leaving this screen still lands on the main screen. When
        // the host has openLight set, the result code and a selectedPosition extra taken from the
        // host's position are set before finish.
        alpha_title.findViewById(R.id.alpha_title_back_btn).setOnClickListener(v -> {

            ((HeartDetailActivity) getContext()).setResultToFocusFragmentOrChoicelyFragment();
            //判断买家主页是否在running
            if(!ActivityUtil.isMainRunning()){
                Intent intent = new Intent(getContext(), MainActivity.class);
                getContext().startActivity(intent);
            }

            if(((HeartDetailActivity) getContext()).openLight){
                Bundle bundle = new Bundle();
                bundle.putInt("selectedPosition",((HeartDetailActivity) getContext()).position);

                ((Activity) getContext()).setResult(Constants.heart_detail_open_light,
                        ((HeartDetailActivity) getContext()).getIntent().putExtras(bundle));
            }

            ((Activity) getContext()).finish();
        });

        alpha_title.findViewById(R.id.alpha_title_more_btn).setOnClickListener(v -> {

            ((HeartDetailActivity) getContext()).showOperationPop();

        });
        shareIV.setOnClickListener(v -> {

            ((HeartDetailActivity) getContext()).share();

        });

        // Pages map onto indicator dots by modulo. With 3 pictures, page 4 selects dot 1. The size
        // check keeps an empty list from causing a modulo by zero.
        mViewPager.addOnPageChangeListener(new OnPageChangeListenerAdapter() {
            @Override
            public void onPageSelected(int position) {
                PhoneUtils.KKHCustomHitBuilder("merchandise_detail_change_pic",
                        0, "宝贝详情页", "宝贝详情_切图", null, null);
                if (advPics.size() > 0) {
                    indicator.setCurrentPosition(
                            position % advPics.size());
                }
            }
        });

        // The three explainer links open the same activity and differ only in the index passed: 0
        // for pay, 1 for rule and 2 for free shipping.
        RxViewUtil.clickEvent(findViewById(R.id.pay),()->{
            PhoneUtils.KKHCustomHitBuilder("merchandise_detail_alipay",
                    0, "宝贝详情页", "宝贝详情_支付宝介绍", null, "宝担保交易页");
            KKHExplainActivity.newActivity((Activity) getContext(), 0);
        });
        RxViewUtil.clickEvent(findViewById(R.id.rule),()->{
            PhoneUtils.KKHCustomHitBuilder("merchandise_detail_return_policy",
                    0, "宝贝详情页", "宝贝详情_退换货政策", null, "退换货政策页面");
            KKHExplainActivity.newActivity((Activity) getContext(), 1);
        });
        RxViewUtil.clickEvent(findViewById(R.id.free_shipping),()->{
            PhoneUtils.KKHCustomHitBuilder("merchandise_detail_free_shipping",
                    0, "宝贝详情页", "宝贝详情_免运费介绍", null, "免运费介绍页");
            KKHExplainActivity.newActivity((Activity) getContext(), 2);
        });
        RxViewUtil.clickEvent(tvMoreOffer, () -> {
            MoreOfferActivity.newActivity(getContext(), productsMessageBean.product.id);
        });

    }


    public void showShare(boolean isShow){
        shareIV.setVisibility(isShow ? VISIBLE : GONE);
    }

    private View brand_view;
    /**
     * Rebuilds the seller's bid list from scratch on each call, so repeated calls never duplicate
     * rows. Rows are inflated against this view for layout params but attached to
     * offerUserListChat.
     */
    public void setOfferUserList(BuyerOfferBean offerBean){

        offerUserListChat.removeAllViews();
        for(int i = 0 ; i < offerBean.productBidVos.size(); i++){
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.offer_user_list_item, this, false);
            offerUserListChat.addView(inflate);
            BuyerOfferBean.BuyerOfferDetailBean detailBean = offerBean.productBidVos.get(i);

            // Only the last row hides its divider. With 3 bids, rows 0 and 1 keep line_1 visible
            // and row 2 hides it.
            if(i == offerBean.productBidVos.size() -1){
                inflate.findViewById(R.id.line_1).setVisibility(View.GONE);
            }else{
                inflate.findViewById(R.id.line_1).setVisibility(View.VISIBLE);
            }


            ((SimpleDraweeView)inflate.findViewById(R.id.iv_offer_user_img)).setImageURI(Uri.parse(detailBean.user.headpic));
            ((TextView)inflate.findViewById(R.id.iv_offer_user_name)).setText(detailBean.user.nickname);
            ((TextView)inflate.findViewById(R.id.tv_user_offer)).setText("出价：￥"+detailBean.productBid.bidPrice);

            // modifyTime goes to the Date(long) constructor, which takes epoch milliseconds. The
            // time is shown as month-day hour:minute without a year.
            Date d = new Date(detailBean.productBid.modifyTime);
            SimpleDateFormat sdf=new SimpleDateFormat("MM-dd HH:mm");
            ((TextView)inflate.findViewById(R.id.tv_offer_time)).setText(sdf.format(d));

            inflate.findViewById(R.id.tv_chat_chat).setOnClickListener(view -> {
                PhoneUtils.KKHCustomHitBuilder("product_detail_chat_to_chat", 0, "宝贝详情页", "宝贝详情_买家聊一聊", null, null);
                // The product id for the chat comes from preferences, not from
                // productsMessageBean, so it depends on what was last saved there.
                ProductDetailBean.HeartProductDetail heartProductDetail = PreferenceUtils.getInstance().readHeartProductDetailFromSp();
                int productId = heartProductDetail.id;
                ProgressDialog progressDialog = null;
                // When either the chat user name or password is empty, the login dialog is shown
                // and the account fetched. Otherwise login runs directly with a null dialog.
                if (TextUtils.isEmpty(PreferenceUtils.getInstance().getEasemobUserName()) ||
                        TextUtils.isEmpty(PreferenceUtils.getInstance().getEasemobPassword())) {
                    progressDialog = ProgressDialog.show(getContext(), "", "正在登录聊天服务器...");
                    InteractionUtil.getInstance().getEasemobMessage(getContext(), progressDialog,
                            detailBean.user.userId, detailBean.user.nickname,
                            detailBean.user.headpic, true, 1, productId);
                } else {
                    InteractionUtil.getInstance().loginEMChat(getContext(), progressDialog, detailBean.user.userId,
                            detailBean.user.nickname, detailBean.user.headpic, true, 1, productId);
                }
            });
        }

    }

    private void setbrowseNum(String s) {
        viewNum.setText(s);
    }

    public void setAlphaTitleVisibility(int s) {
        alpha_title.setVisibility(s);
    }

    public void setData(ProductDetailBean productDetailBean) {
        productsMessageBean = productDetailBean;
    }

    /**
     * Exactly one picture hides the indicator. Any other count, zero included, shows it with that
     * count. The adapter is created on the first call; later calls pass the new list and bean to
     * it and notify it.
     */
    private void setViewPager() {
        if (advPics.size() == 1) {
            indicator.setVisibility(GONE);
        } else {
            indicator.setCount(advPics.size());
            indicator.setVisibility(VISIBLE);
        }
        if(myViewPagerAdapter == null){

            myViewPagerAdapter = new MyViewPagerAdapter(getContext(),advPics,productsMessageBean);
            mViewPager.setAdapter(myViewPagerAdapter);
        }else {
            myViewPagerAdapter.setData(advPics,productsMessageBean);
            myViewPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Position is passed straight to the pager; no bound check is done here.
     */
    public void setViewPagerPageItem(int position){

        mViewPager.setCurrentItem(position);
    }


    /**
     * Clearing first keeps repeated calls from piling up picture views. The bean must already be
     * set by setData.
     */
    public void setViewData() {
        advPics.clear();

        // Status 4 shows the soldOutIV view; every other status hides it, so a reused header is
        // reset.
        if (productsMessageBean.product.status == 4){
            soldOutIV.setVisibility(VISIBLE);
        }else {
            soldOutIV.setVisibility(GONE);
        }

        List<ProductDetailBean.Image> images = productsMessageBean.product.images;
        // Only empty SimpleDraweeViews are created here. With 4 images, advPics holds 4 views; no
        // image URI is set on them in this method.
        for (int i = 0; i < images.size(); i++) {
            SimpleDraweeView imageView = new SimpleDraweeView(getContext());
            advPics.add(imageView);
        }

        // %d needs an integer, hence the cast; any fractional part of the price is dropped.
        mCurrentPrice.setText(String.valueOf(String.format("￥%d", ((int) productsMessageBean.product.currentPrice))));
        // An original price of 0 leaves the field blank. Otherwise the strike-through flag is ORed
        // into the existing paint flags, which keeps the other text styling.
        if (productsMessageBean.product.originalPrice == 0) {
            mOriginalPrice.setText("");
        } else {
            mOriginalPrice.setPaintFlags(mOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mOriginalPrice.setText(String.valueOf(String.format("￥%d", ((int) productsMessageBean.product.originalPrice))));
        }
        // The literal brand "无品牌" clears the brand text and hides brand_view; any other brand is
        // shown.
        if (productsMessageBean.product.brand.equals("无品牌")) {
            mBrand.setText("");
            brand_view.setVisibility(GONE);
        } else {
            mBrand.setText(productsMessageBean.product.brand);
            brand_view.setVisibility(VISIBLE);
        }
        mTvSize.setText(productsMessageBean.product.size);
        mKind.setText(productsMessageBean.product.categoryName);
        // An empty size hides size_flag. Nothing here makes it visible again on a later call.
        if (productsMessageBean.product.size.equals("")){
            findViewById(R.id.size_flag).setVisibility(GONE);
        }

        if (productsMessageBean.product.productTags.size() > 0) {
            tags_bg.setVisibility(View.VISIBLE);
            // Old tag views are removed before new ones are inflated, so calling again does not
            // repeat tags.
            tags_bg.removeAllViews();
            for (int i = 0; i < productsMessageBean.product.productTags.size(); i++) {
                TextView tvTag = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tv_tag, tags_bg, false);
                tags_bg.addView(tvTag);
                tvTag.setText(productsMessageBean.product.productTags.get(i).name);
                int tagsId = productsMessageBean.product.productTags.get(i).id;
                // The lambda needs an effectively final copy of the loop index. It looks up the
                // tag name in the bean when clicked, while the id is captured now.
                int finalI = i;
                tvTag.setOnClickListener(v -> {
                    PhoneUtils.KKHCustomHitBuilder("product_detail_tag", 0, "宝贝详情页", "宝贝详情_标签点击", null, null);
                    intoTagsActivity(productsMessageBean.product.productTags.get(finalI).name, tagsId);
                });
            }
        } else {
            tags_bg.setVisibility(View.GONE);
        }

        mTvDesc.setText(productsMessageBean.product.description);
        // The pager is set up only after advPics is filled, because setViewPager reads its size
        // for the indicator.
        setViewPager();
        setbrowseNum(productsMessageBean.product.pageView + " 人浏览");
    }

    private void intoTagsActivity(String tagsName, int tagsId) {
        TagsDetailActivity.newActivity((Activity) getContext(), tagsId, tagsName);
        Log.e("tags", tagsId + tagsName);
    }

    /**
     * Shows the reminder banner. The colour span always runs from offset 5 to 14: it starts right
     * after the five-character prefix and covers nine characters, whatever the length of
     * remainingTime.
     */
    public void setAlreadybought() {
        rlRemind.setVisibility(View.VISIBLE);
        SpannableStringBuilder builder = new SpannableStringBuilder(
                "已被拍下，" + productsMessageBean.product.remainingTime + " 后未付款将重新上架，请稍后重新查看。");
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#fe7167"));
        builder.setSpan(redSpan, 5, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        remindMsg.setText(builder);
    }

    @SuppressLint("DefaultLocale")
    public void changeLike(){
        ((TextView) findViewById(R.id.show_like_num)).setText(String.format("%d", productsMessageBean.product.favorites));
        ((TextView) findViewById(R.id.show_comment_num)).setText(String.format("%d", productsMessageBean.product.comments));
        // A null favoriter list is replaced in the bean itself with an empty list, so the size
        // check and the adapter never see null.
        if (productsMessageBean.favoriters == null) {
            productsMessageBean.favoriters = new ArrayList<>();
        }
        // No favoriters hides both the like row and the avatar grid. Otherwise a new adapter is
        // built on each call.
        if (productsMessageBean.favoriters.size() == 0) {
            likeTeam.setVisibility(GONE);
            othersHeadersGridView.setVisibility(GONE);
        } else {
            likeTeam.setVisibility(VISIBLE);
            othersHeadersGridView.setVisibility(VISIBLE);
            othersHeadersGridView.setAdapter(new GridAdapter(productsMessageBean.favoriters));
        }

    }

    public void setCommentsNum(){
        ((TextView)findViewById(R.id.show_comment_num)).setText(productsMessageBean.product.comments+"");
    }

    //向便宜用户展示是否有人出价
    public void setOfferDetail(BuyerOfferBean offerBean){

        // A bid count of zero or less hides the buyer offer block and its divider line.
        FrameLayout flUsers = (FrameLayout) findViewById(R.id.fl_users);

        if(offerBean.productBidCount <=0){
            offerUserListBuyer.setVisibility(GONE);
            findViewById(R.id.view_line1).setVisibility(GONE);
        }else{
            offerUserListBuyer.setVisibility(VISIBLE);
            findViewById(R.id.view_line1).setVisibility(VISIBLE);
        }

        // At most 3 avatar slots are filled, in reverse order. With 2 pictures, child 0 gets
        // picture 1 and child 1 gets picture 0. With 5 pictures, children 0 to 2 get pictures 2, 1
        // and 0. Slots past the count are not hidden here.
        for (int i = 0; i < (offerBean.newBidHeadPic.size() <= 3 ? offerBean.newBidHeadPic.size() : 3); i++) {
            flUsers.getChildAt(i).setVisibility(View.VISIBLE);
            int index = (offerBean.newBidHeadPic.size() <= 3 ? offerBean.newBidHeadPic.size() - 1 : 2) - i;
            ((SimpleDraweeView) flUsers.getChildAt(i)).setImageURI(Uri.parse(offerBean.newBidHeadPic.get(index)));
        }
        // When the product's seller is not the logged-in user, only the bid count and the user's
        // own bid are shown, and the bid list and "more" link stay hidden.
        if(productsMessageBean.seller.userId != PreferenceUtils.getInstance().getUserId()){//普通用户

            tvMoreOffer.setVisibility(GONE);
            SpannableString offerText = getOfferText(offerBean, false);

            tvOfferNum.setText(offerText);
            // If the single-line text wraps, it is set again in the variant with a line break
            // before the user's own bid.
            if(tvOfferNum.getLineCount()>1){//多行
                tvOfferNum.setText(getOfferText(offerBean,true));//设置换行样式
            }

            offerUserListChat.setVisibility(GONE);
        }else{//我自己的宝贝
            // Seller's own product: shows the total bid count, and when bids exist, the first
            // entry's bid as the highest plus the full list.
            tvMoreOffer.setVisibility(VISIBLE);
            tvMoreOffer.setText(String.format("共%d个出价",offerBean.productBidCount));
            //目前最高出价为人民币20
            if(offerBean.productBidVos.size()>0){
                String s =  "目前最高出价为人民币"+offerBean.productBidVos.get(0).productBid.bidPrice;
                // The lookbehind splits right after the currency word, so split[0] is the whole
                // prefix. For a bid of 20, the prefix is 10 characters and the colour span covers
                // only "20".
                String[] split = s.split("(?<=人民币)");
                SpannableString spannableString = new SpannableString(s);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fe7167")), split[0].length(), s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvOfferNum.setText(spannableString);

                offerUserListChat.setVisibility(VISIBLE);

                setOfferUserList(offerBean);
            }

        }


    }


    @NonNull
    private SpannableString getOfferText(BuyerOfferBean offerBean, boolean isNewLine) {
        String offerText;

            if(offerBean.myNowProductBid!=null){
                if(isNewLine){
                    offerText = "有"+offerBean.productBidCount+"人向卖家出价，\n你的出价：￥"+offerBean.myNowProductBid.bidPrice;
                }else {
                    offerText = "有"+offerBean.productBidCount+"人向卖家出价，你的出价：￥"+offerBean.myNowProductBid.bidPrice;
                }
            }else{
                offerText = "有"+offerBean.productBidCount+"人向卖家出价。";
            }

        String[] split = offerText.split("￥");
        SpannableString spannableString = new SpannableString(offerText);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fe7167")), split[0].length(), offerText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /*
   人头像展示
    */
    private class GridAdapter extends BaseAdapter {

        /**
         * Favoriter list shared with the bean passed in, not a copy made here.
         */
        private List<FavoritersBean> favorites;

        public GridAdapter(List<FavoritersBean> favoriters) {
            this.favorites = favoriters;
        }

        @Override
        public int getCount() {
            // Caps the grid at 8 avatars. With 12 favoriters, only the first 8 are shown.
            return favorites.size() <= 8 ? favorites.size() : 8;
        }

        @Override
        public Object getItem(int position) {
            return favorites.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so ids cannot tell items apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, and only the header image is rebound for each position.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.home_grid_item, null);
            }
            SimpleDraweeView ivHeader = (SimpleDraweeView) convertView.findViewById(R.id.iv_header);
            // The avatar URL goes through scaleImageUrl with "80w" before loading.
            String url = FileUtils.scaleImageUrl(favorites.get(position).headpic, "80w");

            ivHeader.setImageURI(Uri.parse(url));

            return convertView;
        }
    }

}
