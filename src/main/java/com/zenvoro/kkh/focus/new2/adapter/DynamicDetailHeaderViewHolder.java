/*
 * Fills the header row of a post-detail list with one post's data: author avatar, name, time,
 * text, view, comment and like counts, the image or product strip, the row of users who liked it,
 * and a follow button. The constructor looks up the views once and sets up the list layouts
 * according to dynamicType. setData then binds a TotalDynamicBean and attaches click listeners.
 * Like and follow taps send a request through NewInteractionUtils. Only in the success callback do
 * they change the shared bean and the views; a like change is also broadcast with the caller's tag
 * and position.
 */
package com.zenvoro.kkh.focus.new2.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.DynamicLikeBean;
import com.zenvoro.kkh.focus.new2.model.TotalDynamicBean;
import com.zenvoro.kkh.focus.new2.model.UserBean;
import com.zenvoro.kkh.focus.new2.view.DynamicDetailActivity;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.RecycleViewDivider;
import com.zenvoro.kkh.view.WrapContentGridLayoutManager;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.zenvoro.kkh.view.recyclerviewdivider.VerticalDividerItemDecoration;

import java.util.List;

/**
 * Description:动态详情页面，RV的头部HEADER
 */
public class DynamicDetailHeaderViewHolder extends RecyclerView.ViewHolder {

    //头像
    private MySimpleDraweeView mUserHeadIV;
    //用户名
    private TextView mUserNameTV;
    //动态发送时间
    private TextView mTimeTV;
    //关注状态
    private CheckedTextView mFocusCTV;
    //动态内容
    private TextView mDynamicContentTV;
    //商品列表
    private RecyclerView mDynamicImagesRV;
    //人气
    private TextView mScanTV;
    //点赞数
    private CheckedTextView mPriseCTV;
    //评论数
    private TextView mCommentTV;
    //点赞人rv
    private RecyclerView mPriseRV;
    //达人标志
    private ImageView mMasterIV;

    /**
     * Shown only for posts whose dynamicType is not 1, where it carries the product count in place
     * of the post text.
     */
    private TextView mProductNumTv;

    //用户id
    private int mUserID;

    //view所在的上下文
    private Context mContext;

    //是否隐藏关注
    private boolean hideFocus;

    //已关注时不可再点击
    private boolean unableFocus;

    //动态类型
    private int dynamicType;

    /**
     * Shown and hidden together with mPriseRV, according to the like count.
     */
    private RelativeLayout mRecyclerArrow;

    //combind_ 商品文字
    private RelativeLayout mTextFunctionRL;
    /**
     * Tapping this opens the detail page of the first product, and is only reachable when its
     * parent mTextFunctionRL is visible.
     */
    private TextView mProductTV;

    /**
     * userID is the post author's id. It hides the follow button on the reader's own post and is
     * the target of follow and unfollow requests. Decorations are added here, once per holder,
     * because calling addItemDecoration again would add another divider each time.
     */
    public DynamicDetailHeaderViewHolder(View itemView, int userID, int dynamicType, final Context mContext, boolean hideFocus, boolean unableFocus) {
        super(itemView);
        this.hideFocus = hideFocus;
        mUserID = userID;
        this.dynamicType = dynamicType;
        this.mContext = mContext;
        this.unableFocus = unableFocus;
        mUserHeadIV = (MySimpleDraweeView) itemView.findViewById(R.id.userHeadIV);
        mUserNameTV = (TextView) itemView.findViewById(R.id.userNameTV);
        mTimeTV = (TextView) itemView.findViewById(R.id.timeTV);
        mFocusCTV = (CheckedTextView) itemView.findViewById(R.id.focusCTV);
        mDynamicContentTV = (TextView) itemView.findViewById(R.id.dynamicContentTV);
        mDynamicImagesRV = (RecyclerView) itemView.findViewById(R.id.dynamicImagesRV);
        mScanTV = (TextView) itemView.findViewById(R.id.scanTV);
        mPriseCTV = (CheckedTextView) itemView.findViewById(R.id.priseCTV);
        mCommentTV = (TextView) itemView.findViewById(R.id.commentTV);
        mPriseRV = (RecyclerView) itemView.findViewById(R.id.priseRV);
        mMasterIV = (ImageView) itemView.findViewById(R.id.masterIV);
        mRecyclerArrow=(RelativeLayout)itemView.findViewById(R.id.prise_arrow);
        mProductNumTv = (TextView) itemView.findViewById(R.id.productNumTV);

        //combind_ 商品的文字描述
        mTextFunctionRL = (RelativeLayout) itemView.findViewById(R.id.textFunctionRL);
        mProductTV = (TextView) itemView.findViewById(R.id.productTV);

        //隐藏关注
        if (hideFocus)
            mFocusCTV.setVisibility(View.GONE);
        else
            //隐藏自己对己关注
            if (userID == PreferenceUtils.getInstance().getUserId())
                mFocusCTV.setVisibility(View.GONE);
        // Type 1 posts get a three-column grid with 2-pixel white dividers; any other type gets a
        // horizontal row with white vertical dividers sized by a dimension resource.
        if (dynamicType == 1) {
            mDynamicImagesRV.setLayoutManager(new WrapContentGridLayoutManager(itemView.getContext(), 3));//用于控制RecyclerView子项的显示方式
            mDynamicImagesRV.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 2, mContext.getResources().getColor(R.color.white)));//设置分隔线
        } else {
            WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mDynamicImagesRV.setLayoutManager(linearLayoutManager);
            mDynamicImagesRV.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext)
                    .color(Color.WHITE)
                    .sizeResId(R.dimen.recycler_view_divider)
                    .build());
        }
        // Likers are shown in one horizontal, non-reversed row.
        mPriseRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * @param dynamicBean 数据
     * @param tag         此条目属于那个fragment
     * @param position    列表的位置
     */
    public void setData(final TotalDynamicBean dynamicBean, final String tag, final int position) {

        KKLogUtils.e("");
        //1、头像
        mUserHeadIV.setImageURI(Uri.parse(FileUtils.scaleImageUrl(dynamicBean.getUser().getHeadpic(),"200w")));
        //2、用户名字
        TextUtilsKK.setTextGradient(mUserNameTV, dynamicBean.getUser().getNickname(), dynamicBean.getUser().getSigninCount());
        //3、发布时间
        mTimeTV.setText(StringUtils.checkDynamicTime(dynamicBean.getDynamict().getCreateTime()));
        //4、内容
        mDynamicContentTV.setText(dynamicBean.getDynamict().getContent());
        //5、人气
        if (dynamicBean.getDynamict().getPageView() >= 100000) {
            // A count of 100000 or more is capped, so 100000 shows "10万+" while 99999 shows
            // "99999".
            mScanTV.setText("10万+");
        } else {
            mScanTV.setText(String.valueOf(dynamicBean.getDynamict().getPageView()));
        }
        //6、赞数
        mPriseCTV.setText(String.valueOf(dynamicBean.getDynamict().getLikes()));
        //combine_ 商品文字描述
        if ((dynamicType == 1 && !KKUtils.listIsEmpty(dynamicBean.getDynamict().getProducts()))) {
            // Only type 1 posts with a non-empty product list show the product text. The listener
            // reads index 0 at tap time.
            mTextFunctionRL.setVisibility(View.VISIBLE);
            mProductTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HeartDetailActivity.newActivity(itemView.getContext(), dynamicBean.getDynamict().getProducts().get(0).getProductId());
                }
            });
        } else {
            mTextFunctionRL.setVisibility(View.GONE);
        }

        //7、用户点击
        mUserHeadIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event name follows dynamicType: 1 logs the ordinary-post name, and
                // every other value logs the new-arrival name.
                if (dynamicType == 1)
                    PhoneUtils.KKHSimpleHitBuilder("普通动态详情_用户头像", "普通动态详情");
                else
                    PhoneUtils.KKHSimpleHitBuilder("上新动态详情_用户头像", "上新动态详情");
                // Opens the wardrobe of the user id taken from the bean, not mUserID.
                PersonalWardrobeActivity.newActivity(mContext, dynamicBean.getUser().getUserId());
            }
        });

        //8、RV
        RecyclerView.Adapter adapter;
        if (dynamicType == 1) {//普通动态
            // A fresh adapter replaces the previous one on every bind. Type 1 shows the post's
            // images and keeps the text visible. Other types show the products, hide the text and
            // show the count, so three products give "上新了 3 个宝贝".
            adapter = new NormalDynamicPicAdapter(itemView.getContext(), dynamicBean.getDynamict().getImages(), -1, true);
            mProductNumTv.setVisibility(View.GONE);
            mDynamicContentTV.setVisibility(View.VISIBLE);
        } else {
            adapter = new NewDynamicProductAdapter(itemView.getContext(), dynamicBean.getDynamict().getProducts(), dynamicBean.getUser().getUserId());
            mProductNumTv.setVisibility(View.VISIBLE);
            mProductNumTv.setText("上新了 " + dynamicBean.getDynamict().getProducts().size() + " 个宝贝");
            mDynamicContentTV.setVisibility(View.GONE);
        }
        mDynamicImagesRV.setAdapter(adapter);

        //9、  评论数
        if (dynamicBean.getDynamict().getComments() > 100000) {
            // This cap uses a strict comparison, so 100000 comments shows "100000" and 100001
            // shows "10万+". Zero or a negative count shows the placeholder "评论" instead of a
            // number.
            mCommentTV.setText("10万+");
        } else {
            if (dynamicBean.getDynamict().getComments() > 0)
                mCommentTV.setText(String.valueOf(dynamicBean.getDynamict().getComments()));
            else
                mCommentTV.setText("评论");
        }
        //10、评论，弹出软键盘
        mCommentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to DynamicDetailActivity. This holder must therefore be
                // built with that activity as its context, or a tap throws ClassCastException.
                if (dynamicType == 1)
                    PhoneUtils.KKHSimpleHitBuilder("普通动态详情_评论", "普通动态详情");
                else
                    PhoneUtils.KKHSimpleHitBuilder("上新动态详情_评论", "上新动态详情");
                ((DynamicDetailActivity) mContext).showSoftKeyboard();
            }
        });

        //11、赞 初始化
        if (dynamicBean.getDynamict().getlType() == 1) {
            // lType 1 marks the post as liked by the reader; any other value leaves the button
            // unchecked.
            mPriseCTV.setChecked(true);
        } else {
            mPriseCTV.setChecked(false);
        }
        // The liker row and its arrow are hidden when likes is zero or negative.
        if(dynamicBean.getDynamict().getLikes() <= 0){
            mPriseRV.setVisibility(View.GONE);
            mRecyclerArrow.setVisibility(View.GONE);
        }else{
            mPriseRV.setVisibility(View.VISIBLE);
            mRecyclerArrow.setVisibility(View.VISIBLE);
        }

        //12、赞
        mPriseCTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the reader's own post only a toast is shown and no request is sent.
                if (dynamicBean.getUser().getUserId() == PreferenceUtils.getInstance().getUserId()) {
                    ToastUtil.showToastText("不可以给自己点赞哦~");
                } else {
                    // The direction comes from the bean's lType at tap time: 1 cancels the like
                    // and anything else likes. The bean and views change only inside onSuccess.
                    if (dynamicBean.getDynamict().getlType() == 1) {//取消点赞
                        if (dynamicType == 1)
                            PhoneUtils.KKHSimpleHitBuilder("普通动态详情_取消点赞", "普通动态详情");
                        else
                            PhoneUtils.KKHSimpleHitBuilder("上新动态详情_取消点赞", "上新动态详情");
                        NewInteractionUtils.likeDynamicCancel(dynamicBean.getDynamict().getId(), new NewInteractionUtils.RequestCompletedListener() {
                            @Override
                            public void onSuccess(Object object) {
                                DynamicLikeBean dynamicLikeBean = (DynamicLikeBean) object;
                                //赞数据
                                dynamicBean.getDynamict().getLikeUsers().clear();
                                // The old list is cleared and the bean's list is replaced by the
                                // server's list of likers. setLikePeople then rebuilds the row
                                // from it.
                                dynamicBean.getDynamict().setLikeUsers(dynamicLikeBean.getData().getMomentLikes());//修改数据
                                //赞数据重新赋值
                                setLikePeople(dynamicBean.getDynamict().getLikeUsers());
                                // The new count is read from the button's text, not from the bean.
                                // For example, "5" becomes 4, which is written to the bean and
                                // back to the text. The text is always set from a number, so
                                // Integer.valueOf can parse it.
                                int priseNum = Integer.valueOf(mPriseCTV.getText().toString()) - 1;
                                dynamicBean.getDynamict().setLikes(priseNum);//修改数据
                                mPriseCTV.setText("" + dynamicBean.getDynamict().getLikes());
                                // toggle flips the checked state from the one set at bind time.
                                // lType is then set to 0, so the next tap takes the like branch.
                                mPriseCTV.toggle();
                                dynamicBean.getDynamict().setlType(0);//修改数据
                                // The row is hidden only when the count lands exactly on 0.
                                if (dynamicBean.getDynamict().getLikes() == 0) {
                                    mPriseRV.setVisibility(View.GONE);
                                    mRecyclerArrow.setVisibility(View.GONE);
                                }
                                //广播点赞状态变化
                                Intent intent = new Intent();
                                // Broadcast with action "dynamic", carrying the fragment tag, list
                                // position, operation "praise" and the new lType, so receivers can
                                // update their own copy of this post.
                                intent.setAction("dynamic");
                                intent.putExtra("key", tag);
                                intent.putExtra("position", position);
                                intent.putExtra("operation", "praise");
                                intent.putExtra("lType", 0);
                                mContext.sendBroadcast(intent);
                            }
                        });
                    } else {//点赞
                        // Same event naming as the other listeners: type 1 is an ordinary post,
                        // every other type is a new-arrival post.
                        if (dynamicType == 1)
                            PhoneUtils.KKHSimpleHitBuilder("普通动态详情_点赞", "普通动态详情");
                        else
                            PhoneUtils.KKHSimpleHitBuilder("上新动态详情_点赞", "上新动态详情");
                        NewInteractionUtils.likeDynamic(dynamicBean.getDynamict().getId(), new NewInteractionUtils.RequestCompletedListener() {
                            @Override
                            public void onSuccess(Object object) {

                                DynamicLikeBean dynamicLikeBean = (DynamicLikeBean) object;
                                //赞数据
                                dynamicBean.getDynamict().getLikeUsers().clear();
                                dynamicBean.getDynamict().setLikeUsers(dynamicLikeBean.getData().getMomentLikes());//修改数据
                                //赞数据重新赋值
                                setLikePeople(dynamicBean.getDynamict().getLikeUsers());
                                // Mirror of the cancel path: "5" on the button becomes 6.
                                int priseNum = Integer.valueOf(mPriseCTV.getText().toString()) + 1;
                                dynamicBean.getDynamict().setLikes(priseNum);//修改数据
                                mPriseCTV.setText("" + dynamicBean.getDynamict().getLikes());
                                mPriseCTV.toggle();
                                dynamicBean.getDynamict().setlType(1);//修改数据
                                // After a successful like the row and arrow are shown without
                                // checking the count.
                                mPriseRV.setVisibility(View.VISIBLE);
                                mRecyclerArrow.setVisibility(View.VISIBLE);
                                //广播点赞状态变化
                                Intent intent = new Intent();
                                intent.setAction("dynamic");
                                intent.putExtra("key", tag);
                                intent.putExtra("position", position);
                                intent.putExtra("operation", "praise");
                                intent.putExtra("lType", 1);
                                // Sends lType 1 to the same receivers as the cancel path.
                                mContext.sendBroadcast(intent);
                            }
                        });
                    }
                }
            }
        });

        //13、关注
        if (hideFocus)
            mFocusCTV.setVisibility(View.GONE);
        else {
            // For another user's post the checked state comes from the bean, but type 2 posts
            // still hide the button. On the reader's own post it stays hidden from the
            // constructor.
            if (mUserID != PreferenceUtils.getInstance().getUserId()) {
                //关注状态
                mFocusCTV.setChecked(dynamicBean.getUser().isFollow());
                if (dynamicType == 2)
                    mFocusCTV.setVisibility(View.GONE);
                else
                    mFocusCTV.setVisibility(View.VISIBLE);
            }
        }
        // The listener is attached even when the button is hidden.
        mFocusCTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The direction comes from the bean's isFollow, and both requests target mUserID.
                // On success the bean flag and the button style are updated together, so the next
                // tap goes the other way.
                if (dynamicBean.getUser().isFollow()) {
                    NewInteractionUtils.cancelAttentionUser(mUserID, new NewInteractionUtils.RequestCompletedListener() {
                        @Override
                        public void onSuccess(Object object) {
                            dynamicBean.getUser().setFollow(false);
                            setFocusState(false);
                        }
                    });
                } else {
                    NewInteractionUtils.attentionUser(mUserID, new NewInteractionUtils.RequestCompletedListener() {
                        @Override
                        public void onSuccess(Object object) {
                            dynamicBean.getUser().setFollow(true);
                            setFocusState(true);
                        }
                    });
                }
            }
        });

        //初始赞数据
        setLikePeople(dynamicBean.getDynamict().getLikeUsers());
        // Runs last, so the follow styling set here overrides the checked state applied earlier in
        // this method.
        setFocusState(dynamicBean.getUser().isFollow());
    }


    //赞人
    private void setLikePeople(List<UserBean> likePeople) {

        // Builds a new adapter on each call, so the row always matches the list passed in, whether
        // at bind time or after a like change.
        PriseDynamicUserAdapter priseDynamicUserAdapter = new PriseDynamicUserAdapter(mContext, likePeople);
        mPriseRV.setAdapter(priseDynamicUserAdapter);
    }

    //关注状态
    private void setFocusState(boolean isAttention) {

        // Followed state: checked, tip colour and "已关注". With unableFocus the button is disabled
        // and shows the followed icon on its left; otherwise it stays enabled with no icon.
        if (isAttention) {
            //关注状态
            mFocusCTV.setChecked(true);
            mFocusCTV.setTextColor(mContext.getResources().getColor(R.color.font_tip_btn));
            mFocusCTV.setText("已关注");
            //显示已关注，不可点击状态
            if (unableFocus) {
                //不可点击
                mFocusCTV.setEnabled(false);
                mFocusCTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.follow_icon_concerned, 0, 0, 0);
            } else {
                //可点击
                mFocusCTV.setEnabled(true);
                mFocusCTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

        } else {
            //未关注，显示为“+ 关注”
            mFocusCTV.setChecked(false);
            mFocusCTV.setTextColor(mContext.getResources().getColor(R.color.font_body));
            // Unfollowed state: the "+ 关注" label is built by TextUtilsKK.setTextColor from the
            // font_light colour, the whole label and its "+" part. The button is always enabled
            // here, so the user can follow again.
            mFocusCTV.setText(TextUtilsKK.setTextColor(mContext, R.color.font_light, "+ 关注", "+"));
            //显示可以点击
            mFocusCTV.setEnabled(true);
            mFocusCTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        }
    }
}
