/*
 * Binds one dynamic post from a user's wardrobe list into a card row and wires the row's tap
 * actions. The constructor looks up the child views once and sets up the horizontal inner list.
 * setData fills in the text, picks a picture adapter or a product adapter from the post's source
 * value, and attaches listeners that capture the bean and the adapter position. It also stores the
 * bean in a field, so share, run from the share listener, reads the same post later.
 */
package com.zenvoro.kkh.person.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.DynamicLikeBean;
import com.zenvoro.kkh.bean.ImageBean;
import com.zenvoro.kkh.focus.new2.adapter.NewDynamicProductAdapter;
import com.zenvoro.kkh.focus.new2.adapter.NormalDynamicPicAdapter;
import com.zenvoro.kkh.focus.new2.view.DynamicDetailActivity;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.person.bean.PersonalDynamicListBean;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.person.view.PersonalWardrobeDynamicFragment;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ShareUtils;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.SharePop;
import com.zenvoro.kkh.view.recyclerviewdivider.VerticalDividerItemDecoration;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PersonalWardrobeDynamicViewHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView mUserHeader;
    private TextView mNickName;
    private TextView mPublishTime;
    private ImageView mMoreIv;
    private TextView mContent;
    private RecyclerView mRecyclerView;
    private TextView mLookNum;
    private TextView mShare;
    private CheckedTextView mPrise;
    private TextView mComment;
    private CardView mCardView;
    /**
     * Context passed in at construction; the more-button listener casts it to
     * PersonalWardrobeActivity, so the holder must be created with that activity as its context.
     */
    private Context mContext;
    private ImageView mBestDynamicIV;
    private TextView mProductNumTV;
    private TextView mImageNumTV;
    private RelativeLayout mTextFunctionRL;
    private TextView mProductTV;
    /**
     * The bean from the most recent setData call; share reads it, so sharing always uses the post
     * this recycled holder currently shows.
     */
    private PersonalDynamicListBean.DataBean.MomentsBean momentsBean;

    /**
     * Finds every child view once per holder, so setData can rebind recycled rows without
     * searching the view tree again.
     */
    public PersonalWardrobeDynamicViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mUserHeader = (SimpleDraweeView) itemView.findViewById(R.id.user_header);
        mNickName = (TextView) itemView.findViewById(R.id.user_name);
        mPublishTime = (TextView) itemView.findViewById(R.id.text_time);
        mMoreIv = (ImageView) itemView.findViewById(R.id.iv_more);
        mContent = (TextView) itemView.findViewById(R.id.text_content);
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.horizontalRecyclerView);
        mLookNum = (TextView) itemView.findViewById(R.id.tv_look_num);
        mShare = (TextView) itemView.findViewById(R.id.tv_share);
        mPrise = (CheckedTextView) itemView.findViewById(R.id.tv_praise);
        mComment = (TextView) itemView.findViewById(R.id.tv_comment_num);
        mCardView = (CardView) itemView.findViewById(R.id.cardView);
        mBestDynamicIV = (ImageView)itemView.findViewById(R.id.bestLabelIV);
        mProductNumTV = (TextView)itemView.findViewById(R.id.productNumTV);
        mImageNumTV= (TextView) itemView.findViewById(R.id.image_num_txt);
        mTextFunctionRL = (RelativeLayout)itemView.findViewById(R.id.textFunctionRL);
        mProductTV = (TextView)itemView.findViewById(R.id.productTV);
        // A horizontal, non-reversed layout makes the images or products scroll sideways inside
        // the card.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // A white divider, sized from the recycler_view_divider dimension, separates the inner
        // items.
        mRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .color(Color.WHITE)
                .sizeResId(R.dimen.recycler_view_divider)
                .build());
        // With nested scrolling disabled, the inner horizontal list does not join the outer list's
        // nested scrolling.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Runs on each bind, and each branch sets every visibility it controls so a recycled row does
     * not keep the previous post's state. If the source matches neither type constant, the count
     * labels, the inner adapter and the content visibility keep their earlier values. Listeners
     * capture the position as it was at bind time.
     */
    public void setData(final PersonalDynamicListBean.DataBean.MomentsBean bean, final int position) {
        KKLogUtils.e("SimpleDraweeView");
        momentsBean = bean;
        // The avatar URL is passed through FileUtils.scaleImageUrl with the "200w" argument before
        // loading.
        mUserHeader.setImageURI(FileUtils.scaleImageUrl(bean.getUser().getHeadpic(),"200w"));
        mPublishTime.setText(StringUtils.checkDynamicTime(bean.getMoment().getCreateTime()));
        mContent.setText(bean.getMoment().getContent());
        // A view count of 100000 or more shows the fixed label 10万+ (100,000+), so 99999 shows as
        // 99999 and 100000 shows as 10万+.
        if (bean.getMoment().getPageView() >= 100000){
            mLookNum.setText("10万+");
        }else {
            mLookNum.setText(String.valueOf(bean.getMoment().getPageView()));
        }
        mPrise.setText(String.valueOf(bean.getMoment().getLikes()));
        // The nickname and the user's sign-in count both go to TextUtilsKK.setTextGradient, which
        // styles the name label.
        TextUtilsKK.setTextGradient(mNickName,bean.getUser().getNickname(),bean.getUser().getSigninCount());
        // The source is converted to an int here so it can be compared with the fragment's type
        // constants.
        int type = Integer.valueOf(bean.getMoment().getSource());
        if (type  == PersonalWardrobeDynamicFragment.DYNAMIC_TYPE_NORMAL){
            mProductNumTV.setVisibility(View.GONE);
            List<ImageBean> imageList = new ArrayList<>();
            // With three or more images the count label reads 3 over the total, so 5 images gives
            // 3/5; with fewer images the label is hidden.
            if (bean.getMoment().getImages().size()>=3) {
                for (int i = 0; i<3;i++){
                    imageList.add(bean.getMoment().getImages().get(i));
                }
                mImageNumTV.setVisibility(View.VISIBLE);
                mImageNumTV.setText("3/"+String.valueOf(bean.getMoment().getImages().size()));
            }else{
                // 只有一张也走这里
                imageList.addAll(bean.getMoment().getImages());
                mImageNumTV.setVisibility(View.GONE);
            }
            // The adapter is given the post's full image list.
            NormalDynamicPicAdapter adapter = new NormalDynamicPicAdapter(mContext,
                    bean.getMoment().getImages(), -1, false);
            mRecyclerView.setAdapter(adapter);
            mContent.setVisibility(View.VISIBLE);
        }else if (type  == PersonalWardrobeDynamicFragment.DYNAMIC_TYPE_NEW ){
            mImageNumTV.setVisibility(View.GONE);
            mProductNumTV.setVisibility(View.VISIBLE);
            mProductNumTV.setText("上新了 "+bean.getMoment().getProducts().size() + " 个宝贝");
            NewDynamicProductAdapter adapter = new NewDynamicProductAdapter(mContext,bean.getMoment().getProducts(), bean.getUser().getUserId());
            mRecyclerView.setAdapter(adapter);
            mContent.setVisibility(View.GONE);
        }

        // An mType of 1 shows the label image; any other value hides it.
        if (bean.getMoment().getmType() == 1) {
            mBestDynamicIV.setVisibility(View.VISIBLE);
        }else {
            mBestDynamicIV.setVisibility(View.GONE);
        }

        // The product link row appears only when the source is 1 and the post has at least one
        // product; tapping it opens HeartDetailActivity for the first product.
        if (bean.getMoment().getSource() == 1 &&!KKUtils.listIsEmpty(bean.getMoment().getProducts())){
            mTextFunctionRL.setVisibility(View.VISIBLE);
            mProductTV.setOnClickListener( v -> {
                HeartDetailActivity.newActivity(itemView.getContext(),bean.getMoment().getProducts().get(0).getProductId());
            });

        }else {
            mTextFunctionRL.setVisibility(View.GONE);
        }
        // A card tap logs a hit whose label depends on whether the source is 1. It then opens the
        // detail screen with the post id parsed by Integer.valueOf, the flag false, the tag
        // personal_wardrobe_dynamic and the bound position.
        mCardView.setOnClickListener(v -> {
            if (bean.getMoment().getSource()==1) {
                PhoneUtils.KKHSimpleHitBuilder("用户衣柜_普通动态详情", "用户衣柜");
            }else{
                PhoneUtils.KKHSimpleHitBuilder("用户衣柜_上新动态详情", "用户衣柜");
            }
            DynamicDetailActivity.newActivity(mContext, Integer.valueOf(bean.getMoment().getId()), false,"personal_wardrobe_dynamic",position);
        });
        // A post with zero comments shows the word 评论 (comment) instead of 0.
        int num = bean.getMoment().getComments();
        if (num == 0){
            mComment.setText("评论");
        }else{
            mComment.setText(String.valueOf(num));
        }
        // Same path as the card tap, except the detail screen is opened with the flag true.
        mComment.setOnClickListener(v -> {
            if (bean.getMoment().getSource()==1) {
                PhoneUtils.KKHSimpleHitBuilder("用户衣柜_普通动态详情", "用户衣柜");
            }else{
                PhoneUtils.KKHSimpleHitBuilder("用户衣柜_上新动态详情", "用户衣柜");
            }
            DynamicDetailActivity.newActivity(mContext, Integer.valueOf(bean.getMoment().getId()), true,"personal_wardrobe_dynamic",position);
        });
        // The like button's checked state follows lType: checked only when it is 1.
        if (bean.getMoment().getlType() == 1) {
            mPrise.setChecked(true);
        } else {
            mPrise.setChecked(false);
        }
        mShare.setOnClickListener(v -> {
            share();
        });
        // Liking your own post is blocked by comparing the author's id with the stored user id;
        // the tap then shows a toast and sends no request.
        mPrise.setOnClickListener(v -> {
            if (bean.getUser().getUserId() == PreferenceUtils.getInstance().getUserId()) {
                ToastUtil.showToastText("不可以给自己点赞哦~");
                return;
            }

            // lType is read at tap time. Each successful request flips it, so the next tap sends
            // the opposite request. Only onSuccess is handled, so after a failed request the
            // label, the checked state and the bean all stay as they were.
            if (bean.getMoment().getlType() == 1) {
                if (bean.getMoment().getSource()==1) {
                    PhoneUtils.KKHSimpleHitBuilder("用户衣柜_普通动态取消点赞", "用户衣柜");
                }else{
                    PhoneUtils.KKHSimpleHitBuilder("用户衣柜_上新动态取消点赞", "用户衣柜");
                }
                // 取消点赞;
                NewInteractionUtils.likeDynamicCancel(Integer.valueOf(bean.getMoment().getId()), new NewInteractionUtils.RequestCompletedListener<DynamicLikeBean>() {
                    @Override
                    public void onSuccess(DynamicLikeBean data) {
                        // The new count comes from the label's current text, not from the bean, so
                        // a label of 12 becomes 11. The label and the bean's likes agree because
                        // setData and both success handlers set the label from the bean.
                        int num = Integer.valueOf(mPrise.getText().toString()) - 1;
                        bean.getMoment().setLikes(num);
                        mPrise.setText("" + bean.getMoment().getLikes());
                        mPrise.setChecked(false);
                        bean.getMoment().setlType(0);

                    }
                });

            } else {
                if (bean.getMoment().getSource()==1) {
                    PhoneUtils.KKHSimpleHitBuilder("用户衣柜_普通动态点赞", "用户衣柜");
                }else{
                    PhoneUtils.KKHSimpleHitBuilder("用户衣柜_上新动态点赞", "用户衣柜");
                }
                NewInteractionUtils.likeDynamic(Integer.valueOf(bean.getMoment().getId()), new NewInteractionUtils.RequestCompletedListener<DynamicLikeBean>() {
                    @Override
                    public void onSuccess(DynamicLikeBean data) {
                        // Mirror of the cancel path: a label of 12 becomes 13, the button is
                        // checked, and lType becomes 1.
                        int num = Integer.valueOf(mPrise.getText().toString()) + 1;
                        bean.getMoment().setLikes(num);
                        mPrise.setText("" + bean.getMoment().getLikes());
                        mPrise.setChecked(true);
                        bean.getMoment().setlType(1);
                    }
                });
            }
        });


        // On the user's own post the more button opens the delete popup with the post id and the
        // position; on anyone else's post it opens the feedback popup with the id only.
        mMoreIv.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilder("用户衣柜_更多点", "用户衣柜");
            if (bean.getUser().getUserId() == PreferenceUtils.getInstance().getUserId()){
            ((PersonalWardrobeActivity) mContext).showDeletePop(Integer.valueOf(bean.getMoment().getId()),position);
            }else {
                ((PersonalWardrobeActivity) mContext).showFeedBackPop(Integer.valueOf(bean.getMoment().getId()));
            }
        });
    }

    /**
     * Created the first time share runs and reused for the rest of the holder's life. Its prefix
     * (normal or new-product) comes from the source of the post bound when it was first created.
     */
    private SharePop sharePop;
    private void share() {
        if (sharePop==null){
            if (momentsBean.getMoment().getSource()==1) {
                sharePop = new SharePop((Activity) itemView.getContext(), "用户衣柜", "用户衣柜_普通动态_");
            }else{
                sharePop = new SharePop((Activity) itemView.getContext(), "用户衣柜", "用户衣柜_上新动态_");
            }
        }
        sharePop.show();
        // The popup is already showing at this point; if the bean, its moment or its user is null,
        // no item listener is attached.
        if (momentsBean==null ||momentsBean.getMoment()==null ||momentsBean.getUser()==null)return;
        final int type = Integer.valueOf(momentsBean.getMoment().getSource());
        final String userName = momentsBean.getUser().getNickname();
        final String shareImg ;
        final int id ;
        // New-product posts share the first product's cover and product id. Other posts share the
        // moment id and the first image's URL, or the author's avatar when there are no images.
        if (type==PersonalWardrobeDynamicFragment.DYNAMIC_TYPE_NEW){
            shareImg =momentsBean.getMoment().getProducts().get(0).getCover();
            id =momentsBean.getMoment().getProducts().get(0).getProductId();
        }else {
            id =momentsBean.getMoment().getId();
            if (!KKUtils.listIsEmpty(momentsBean.getMoment().getImages())){
                shareImg = momentsBean.getMoment().getImages().get(0).getUrl();
            }else {
                shareImg = momentsBean.getUser().getHeadpic();
            }
        }
        final String content = momentsBean.getMoment().getContent();
        // The context is captured once, so every share target below uses the item view's context.
        final Context baseContext = itemView.getContext();
        // The listener is replaced on each share call, so the values captured above always belong
        // to the post shown now. Each target sends normal posts to a dynamic share and new-product
        // posts to a product share, and does nothing for any other type.
        sharePop.setClickPopItemListener(new SharePop.OnclickPopItemListener() {
            @Override
            public void shareToWeiBo() {
                if (type==PersonalWardrobeDynamicFragment.DYNAMIC_TYPE_NORMAL ) {
                    ShareUtils.shareDynamicToWeiBo(baseContext,userName,shareImg,id,content);
                } else if (type == PersonalWardrobeDynamicFragment.DYNAMIC_TYPE_NEW ){
                    ShareUtils.shareProductToWeiBo(baseContext,userName,id,shareImg);
                }
            }

            @Override
            public void shareToCircle() {
                if (type == PersonalWardrobeDynamicFragment.DYNAMIC_TYPE_NORMAL ) {
                    ShareUtils.shareDynamicToCircle(baseContext,userName,shareImg,id,content);
                } else if (type == PersonalWardrobeDynamicFragment.DYNAMIC_TYPE_NEW ){
                    // The product title is read from momentsBean when the target is tapped, not
                    // captured when share ran.
                    String productTitle = momentsBean.getMoment().getProducts().get(0).getName();
                    ShareUtils.shareProductToCircle(baseContext,id,productTitle,shareImg);
                }
            }

            @Override
            public void shareToWeixin() {
                if (type == PersonalWardrobeDynamicFragment.DYNAMIC_TYPE_NORMAL ) {
                    ShareUtils.shareDynamicToWx(baseContext,userName,shareImg,id,content);
                } else if (type == PersonalWardrobeDynamicFragment.DYNAMIC_TYPE_NEW ){
                    String productTitle = momentsBean.getMoment().getProducts().get(0).getName();
                    ShareUtils.shareProductToWeixin(baseContext,id,productTitle,shareImg);
                }
            }

            @Override
            public void shareToQQ() {
                if (type == PersonalWardrobeDynamicFragment.DYNAMIC_TYPE_NORMAL ) {
                    ShareUtils.shareDynamicToQQ(baseContext,userName,shareImg,id,content);
                } else if (type == PersonalWardrobeDynamicFragment.DYNAMIC_TYPE_NEW ){
                    String productTitle = momentsBean.getMoment().getProducts().get(0).getName();
                    ShareUtils.shareProductToQQ(baseContext,shareImg,id,productTitle);
                }
            }

            @Override
            public void shareToQzone() {
                if (type == PersonalWardrobeDynamicFragment.DYNAMIC_TYPE_NORMAL ) {
                    ShareUtils.shareDynamicToQzone(baseContext,userName,shareImg,id,content);
                } else if (type == PersonalWardrobeDynamicFragment.DYNAMIC_TYPE_NEW ){
                    String productTitle = momentsBean.getMoment().getProducts().get(0).getName();
                    ShareUtils.shareProductToQZone(baseContext,shareImg,id,productTitle);
                }
            }
        });
    }
}
