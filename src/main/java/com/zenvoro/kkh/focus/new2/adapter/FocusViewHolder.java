/*
 * Binds one TotalDynamicBean feed entry to a card: the header (avatar, name, level and master
 * icons, time), the content text, a horizontal list of images or products, view, like and comment
 * counts, and the like, share, comment, more and follow buttons. The constructor looks up every
 * child view once through initView. Each bind calls setData, which stores the bean in dynamicBean
 * and then runs updateUserInfo and setDynamicInfo; setDynamicInfo calls updateProductDetailInfo
 * and installs fresh click listeners that capture that bean. Like callbacks compare dynamicBean
 * with their captured bean, so a recycled holder is not redrawn with an older entry's result. Most
 * click handlers first log an analytics hit. Its labels depend on whether the entry has top type 1
 * and user id 109, and otherwise on whether style is 1.
 */
package com.zenvoro.kkh.focus.new2.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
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
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.bean.ImageBean;
import com.zenvoro.kkh.focus.new2.model.DynamictBean;
import com.zenvoro.kkh.focus.new2.model.TotalDynamicBean;
import com.zenvoro.kkh.focus.new2.model.UserBean;
import com.zenvoro.kkh.focus.new2.view.DynamicDetailActivity;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.person.adapter.PersonalWardrobeDynamicAdapter;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ShareUtils;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.SharePop;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.zenvoro.kkh.view.recyclerviewdivider.VerticalDividerItemDecoration;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class FocusViewHolder extends RecyclerView.ViewHolder {
    /**
     * 标题栏
     */
    private RelativeLayout mTitleView;
    /**
     * 头像
     */
    private SimpleDraweeView mHeaderImageView;
    /**
     * 名字
     */
    private TextView mNameTextView;
    /**
     * 时间
     */
    private TextView mTimeTextView;
    /**
     * 更多
     */
    private ImageView mMoreImageView;
    /**
     * 内容
     */
    private TextView mContentTextView;
    /**
     * Text样式的功能栏
     */
    private RelativeLayout mTextFunctionRL;

    /**
     * 标签的图片容器
     */
    private RecyclerView mHorizontalRecyclerView;
    /**
     * 标签
     */
    private TextView mProductTV;
    /**
     * 查看数
     */
    private TextView mLookNumTextView;
    /**
     * 关注
     */
    private CheckedTextView mFocusCTV;
    /**
     * 点赞
     */
    private CheckedTextView mPriseCTV;
    /**
     * 评论
     */
    private TextView mCommentNumTextView;

    /**
     * 达人图标
     */
    private ImageView mMasterIV;

    /**
     * 会员图标
     */
    private ImageView mLevelIV;

    /**
     * 最佳单品标志
     */
    private ImageView mBestLabelIV;
    /**
     * 上新宝贝数
     */
    private TextView mProductNumTV;

    /**
     * Share button. Its listener is set per bind and opens the share popup for the bound entry.
     */
    private TextView mShare;

    /**
     * 图片数
     */
    private TextView mImageNumTV;

    PersonalWardrobeDynamicAdapter mAdapter;

    /**
     * Used to build the list adapters, and cast to MainActivity by the more button, so the holder
     * must be created with a MainActivity context for that click to work.
     */
    private Context mContext;

    /**
     * The entry most recently passed to setData, even when it was null. Like callbacks compare it
     * with their captured entry, and share reads its fields.
     */
    private TotalDynamicBean dynamicBean;

    /**
     * Created lazily on the first share and then reused, so its page and event labels come from
     * the entry shared first through this holder.
     */
    private SharePop sharePop;

    /**
     * The context is kept for adapters and popups. All view lookups happen here once, not on each
     * bind.
     */
    public FocusViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        initView(itemView);
    }

    private void initView(View itemView) {
        mTitleView = itemView.findViewById(R.id.title);
        // Header children are searched inside the title layout only, so their ids need to be
        // unique only within it.
        mHeaderImageView = mTitleView.findViewById(R.id.user_header);
        mNameTextView = mTitleView.findViewById(R.id.user_name);
        mTimeTextView = mTitleView.findViewById(R.id.text_time);
        mMoreImageView = mTitleView.findViewById(R.id.iv_more);
        // This listener is replaced in setDynamicInfo whenever an entry that has a dynamict is
        // bound.
        mMoreImageView.setOnClickListener(mMoreOnClickListener);

        mContentTextView = itemView.findViewById(R.id.text_content);
        mTextFunctionRL = itemView.findViewById(R.id.textFunctionRL);
        mProductTV = itemView.findViewById(R.id.productTV);
        mHorizontalRecyclerView = itemView.findViewById(R.id.horizontalRecyclerView);

        mLookNumTextView = itemView.findViewById(R.id.tv_look_num);
        mPriseCTV = itemView.findViewById(R.id.tv_praise);
        mCommentNumTextView = itemView.findViewById(R.id.tv_comment_num);

        mMasterIV = itemView.findViewById(R.id.masterIV);
        mLevelIV = itemView.findViewById(R.id.levelIV);
        mProductNumTV = itemView.findViewById(R.id.productNumTV);
        mBestLabelIV = itemView.findViewById(R.id.bestLabelIV);
        mFocusCTV = itemView.findViewById(R.id.focusCTV);
        mImageNumTV = itemView.findViewById(R.id.image_num_txt);

        // Horizontal, non-reversed layout using the wrap-content manager, so the strip can size
        // itself to its items.
        mHorizontalRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Adds a white gap, sized by recycler_view_divider, between neighbouring images or
        // products.
        mHorizontalRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext).color(Color.WHITE).
                sizeResId(R.dimen.recycler_view_divider).build());
        // Turns off nested scrolling, so this inner list does not take part in the outer feed's
        // nested scrolling.
        mHorizontalRecyclerView.setNestedScrollingEnabled(false);

        mShare = itemView.findViewById(R.id.tv_share);
    }

    View.OnClickListener mMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            jumpMore();
        }
    };

    private void jumpMore() {
    }

    /**
     * When totalDynamic is null, only dynamicBean changes and the views keep the previous entry's
     * content. A pending like callback for that previous entry will then see a mismatch and skip
     * the view update.
     */
    public void setData(final TotalDynamicBean totalDynamic, final int position) {
        this.dynamicBean = totalDynamic;
        if (totalDynamic != null) {
            UserBean user = totalDynamic.getUser();
            updateUserInfo(totalDynamic, position);
            setDynamicInfo(totalDynamic, position);
        }
    }

    /**
     * Needs getUser() to be non-null whenever getDynamict() is non-null, because user fields are
     * read without a check. If dynamict is null, nothing in the body is updated.
     */
    private void setDynamicInfo(final TotalDynamicBean totalDynamic, final int position) {
        // 内容
        final DynamictBean dynamic = totalDynamic.getDynamict();
        if (dynamic != null) {
            mContentTextView.setText(totalDynamic.getDynamict().getContent());
            // The follow button replaces the more button only when all three hold: top type 1, not
            // yet followed, and user id 109. For example, a followed user 109 with top type 1 gets
            // the more button.
            if (totalDynamic.getDynamict().getTopType() == 1 && !totalDynamic.getUser().isFollow() && totalDynamic.getUser().getUserId() == 109) {
                mFocusCTV.setVisibility(View.VISIBLE);
                mMoreImageView.setVisibility(View.GONE);
            } else {
                mFocusCTV.setVisibility(View.GONE);
                mMoreImageView.setVisibility(View.VISIBLE);
            }
            // An mType of 1 shows the best-item badge. Any other value hides it.
            if (dynamic.getmType() == 1) {
                mBestLabelIV.setVisibility(View.VISIBLE);

            } else {
                mBestLabelIV.setVisibility(View.GONE);
            }
            // With zero comments the button shows a text label instead of "0".
            if (dynamic.getComments() == 0) {
                mCommentNumTextView.setText("评论");
            } else {
                mCommentNumTextView.setText(String.valueOf(dynamic.getComments()));
            }
            mPriseCTV.setText(String.valueOf(dynamic.getLikes()));
            // An lType of 1 marks the entry as liked, and that drives the checked state of the
            // like button.
            mPriseCTV.setChecked(dynamic.getlType() == 1);
            // Counts of 100000 or more show a capped label; 99999 is still shown in full.
            if (dynamic.getPageView() >= 100000) {
                mLookNumTextView.setText("10万+");
            } else {
                mLookNumTextView.setText(String.valueOf(dynamic.getPageView()));
            }

            updateProductDetailInfo(totalDynamic, totalDynamic.getStyle(), totalDynamic.getUser().getUserId());

            // Listeners are set again on every bind because they capture this entry and position.
            // Both the card and the image strip open the detail screen with false as the second
            // flag, while the comment button passes true.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (totalDynamic.getDynamict().getTopType() == 1 && totalDynamic.getUser().getUserId() == 109) {
                        PhoneUtils.KKHSimpleHitBuilder("官方账号1_动态详情", "官方账号1");
                    } else {
                        if (1 == totalDynamic.getStyle()) {
                            PhoneUtils.KKHSimpleHitBuilder("关注页面_普通动态详情", "关注页面");
                        } else {
                            PhoneUtils.KKHSimpleHitBuilder("关注页面_上新动态详情", "关注页面");
                        }
                    }
                    DynamicDetailActivity.newActivity(itemView.getContext(), dynamic.getId(), false, true);
                }
            });
            // The product label row appears only for style 1 entries that have products. Tapping
            // it opens the first product.
            if (1 == totalDynamic.getStyle() && !KKUtils.listIsEmpty(totalDynamic.getDynamict().getProducts())) {
                mTextFunctionRL.setVisibility(View.VISIBLE);
                mProductTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HeartDetailActivity.newActivity(itemView.getContext(), totalDynamic.getDynamict().getProducts().get(0).getProductId());
                    }
                });
            } else {
                mTextFunctionRL.setVisibility(View.GONE);
            }

            mHorizontalRecyclerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (totalDynamic.getDynamict().getTopType() == 1 && totalDynamic.getUser().getUserId() == 109) {
                        PhoneUtils.KKHSimpleHitBuilder("官方账号1_动态详情", "官方账号1");
                    } else {
                        if (1 == totalDynamic.getStyle()) {
                            PhoneUtils.KKHSimpleHitBuilder("关注页面_普通动态详情", "关注页面");
                        } else {
                            PhoneUtils.KKHSimpleHitBuilder("关注页面_上新动态详情", "关注页面");
                        }
                    }
                    DynamicDetailActivity.newActivity(itemView.getContext(), dynamic.getId(), false, true);
                }
            });

            mCommentNumTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same detail screen as a card tap, but with true as the second flag.
                    DynamicDetailActivity.newActivity(itemView.getContext(), dynamic.getId(), true, true);
                }
            });

            mShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(totalDynamic);
                }
            });

            mPriseCTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Liking your own entry only shows a toast and returns, so no request is sent.
                    if (totalDynamic.getUser().getUserId() == PreferenceUtils.getInstance().getUserId()) {
                        ToastUtil.showToastText("不可以给自己点赞哦");
                        return;
                    }
                    // The branch follows the like state held in the model, not the button's
                    // checked state.
                    if (dynamic.getlType() == 1) {
                        if (totalDynamic.getDynamict().getTopType() == 1 && totalDynamic.getUser().getUserId() == 109) {
                            PhoneUtils.KKHSimpleHitBuilder("官方账号1_动态取消点赞", "官方账号1");
                        } else {
                            if (1 == totalDynamic.getStyle()) {
                                PhoneUtils.KKHSimpleHitBuilder("关注页面_普通动态取消点赞", "关注页面");
                            } else {
                                PhoneUtils.KKHSimpleHitBuilder("关注页面_上新动态取消点赞", "关注页面");
                            }
                        }
                        NewInteractionUtils.likeDynamicCancel(dynamic.getId(), new NewInteractionUtils.RequestCompletedListener() {
                            @Override
                            public void onSuccess(Object response) {
                                // The model changes only after the request succeeds. For example,
                                // 5 likes become 4 with lType 0. The button is then toggled and
                                // relabelled only if this holder still shows the same entry.
                                dynamic.setlType(0);
                                dynamic.setLikes(dynamic.getLikes() - 1);
                                if (dynamicBean == totalDynamic) {
                                    mPriseCTV.toggle();
                                    mPriseCTV.setText(String.valueOf(dynamic.getLikes()));
                                }
                            }
                        });
                    } else {
                        if (totalDynamic.getDynamict().getTopType() == 1 && totalDynamic.getUser().getUserId() == 109) {
                            PhoneUtils.KKHSimpleHitBuilder("官方账号1_动态点赞", "官方账号1");
                        } else {
                            if (1 == totalDynamic.getStyle()) {
                                PhoneUtils.KKHSimpleHitBuilder("关注页面_普通动态点赞", "关注页面");
                            } else {
                                PhoneUtils.KKHSimpleHitBuilder("关注页面_上新动态点赞", "关注页面");
                            }
                        }
                        NewInteractionUtils.likeDynamic(dynamic.getId(), new NewInteractionUtils.RequestCompletedListener() {
                            @Override
                            public void onSuccess(Object response) {
                                // Mirror of the cancel path: for example, 4 likes become 5 with
                                // lType 1, and the view is updated only while the entry is still
                                // bound here.
                                dynamic.setlType(1);
                                dynamic.setLikes(dynamic.getLikes() + 1);
                                if (dynamicBean == totalDynamic) {
                                    mPriseCTV.toggle();
                                    mPriseCTV.setText(String.valueOf(dynamic.getLikes()));
                                }
                            }
                        });
                    }
                }
            });

            mMoreImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhoneUtils.KKHSimpleHitBuilder("关注页面_更多点", "关注页面");
                    // Other users' entries open the feedback popup with the dynamic id. Your own
                    // entries open the delete popup, which also gets the adapter position captured
                    // at bind time.
                    if (totalDynamic.getUser().getUserId() != PreferenceUtils.getInstance().getUserId()) {
                        ((MainActivity) mContext).showFeedBackPop(dynamic.getId());
                    } else {
                        ((MainActivity) mContext).showDeletePop(totalDynamic.getDynamict().getId(), position);
                    }
                }
            });

            mFocusCTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhoneUtils.KKHSimpleHitBuilder("官方账号1_动态关注", "官方账号1");
                    setUserFocusInfo(totalDynamic);
                }
            });
        }
    }

    /**
     * On success it marks the user as followed, so later binds hide the follow button, and it
     * swaps the follow and more buttons right away.
     */
    private void setUserFocusInfo(final TotalDynamicBean totalDynamic) {
        NewInteractionUtils.attentionUser(totalDynamic.getUser().getUserId(), new NewInteractionUtils.RequestCompletedListener() {
            @Override
            public void onSuccess(Object response) {
                ToastUtil.showToastText("关注官方账号成功~");
                totalDynamic.getUser().setFollow(true);
                mFocusCTV.setVisibility(View.GONE);
                mMoreImageView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * If the user is null, the header keeps its earlier content and listener.
     */
    private void updateUserInfo(final TotalDynamicBean totalDynamic, final int position) {
        final UserBean user = totalDynamic.getUser();
        if (user != null) {
            mHeaderImageView.setImageURI(Uri.parse(user.getHeadpic()));
            TextUtilsKK.setTextGradient(mNameTextView, user.getNickname(), user.getSigninCount());
            // The drawable is looked up by name, "icon_vip_" plus the level; level 3 gives
            // icon_vip_3. Levels of 0 or below, or a null level, hide the icon.
            if (user.level != null && user.level.level > 0) {
                String packageName = itemView.getContext().getApplicationInfo().packageName;
                Resources resource = itemView.getContext().getResources();
                mLevelIV.setImageResource(resource.getIdentifier("icon_vip_" + user.level.level, "drawable", packageName));
                mLevelIV.setVisibility(View.VISIBLE);
            } else {
                mLevelIV.setVisibility(View.GONE);
            }
            // A vType of 1 shows the master icon.
            if (user.getvType() == 1) {
                mMasterIV.setVisibility(View.VISIBLE);
            } else {
                mMasterIV.setVisibility(View.GONE);
            }
            mHeaderImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (totalDynamic.getDynamict().getTopType() == 1 && totalDynamic.getUser().getUserId() == 109) {
                        PhoneUtils.KKHSimpleHitBuilder("官方账号1_动态头像", "官方账号1");
                    } else {
                        if (1 == totalDynamic.getStyle()) {
                            PhoneUtils.KKHSimpleHitBuilder("关注页面_普通动态用户头像", "关注页面");
                        } else {
                            PhoneUtils.KKHSimpleHitBuilder("关注页面_上新动态用户头像", "关注页面");
                        }
                    }
                    // Opens the profile of the user captured at bind time, with the flag set to
                    // true.
                    PersonalWardrobeActivity.newJumpDynamicActivity(itemView.getContext(), user.getUserId(), true);
                }
            });
            // 动态发布时间
            mTimeTextView.setText(StringUtils.checkDynamicTime(totalDynamic.getDynamict().getCreateTime()));
        }
    }


    /**
     * 显示、设置水平列表
     */
    private void updateProductDetailInfo(TotalDynamicBean totalDynamicBean, int style, int userID) {
        // Style 1 shows the text and images and hides the new-product count. Style 2 hides the
        // text and shows products. Any other style leaves these views as they were.
        if (style == 1) {
            mContentTextView.setVisibility(View.VISIBLE);
            mProductNumTV.setVisibility(View.GONE);
            // 显示图片列表
            List<ImageBean> list = new ArrayList<>();
            // With three or more images the counter reads "3/" plus the total, so 5 images give
            // "3/5". With fewer than three images the counter is hidden.
            if (totalDynamicBean.getDynamict().getImages().size() >= 3) {
                for (int i = 0; i < 3; i++) {
                    list.add(totalDynamicBean.getDynamict().getImages().get(i));
                }
                mImageNumTV.setVisibility(View.VISIBLE);
                mImageNumTV.setText("3/" + String.valueOf(totalDynamicBean.getDynamict().getImages().size()));
            } else {
                list.addAll(totalDynamicBean.getDynamict().getImages());
                mImageNumTV.setVisibility(View.GONE);
            }
            NormalDynamicPicAdapter adapter = new NormalDynamicPicAdapter(mContext, totalDynamicBean.getDynamict().getImages(), -1, false);
            mHorizontalRecyclerView.setAdapter(adapter);
        } else if (style == 2) {
            mContentTextView.setVisibility(View.GONE);
            // If there are no products, the count, adapter and image counter keep whatever an
            // earlier bind left. With 4 products the label reads "上新了 4 个宝贝".
            if (totalDynamicBean.getDynamict() != null && !KKUtils.listIsEmpty(totalDynamicBean.getDynamict().getProducts())) {
                mProductNumTV.setVisibility(View.VISIBLE);
                mProductNumTV.setText("上新了 " + totalDynamicBean.getDynamict().getProducts().size() + " 个宝贝");
                NewDynamicProductAdapter adapter = new NewDynamicProductAdapter(mContext, totalDynamicBean.getDynamict().getProducts(), userID);
                mHorizontalRecyclerView.setAdapter(adapter);
                mImageNumTV.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Builds or reuses the popup, shows it, then sets a listener built from the currently bound
     * entry.
     */
    private void share(final TotalDynamicBean totalDynamic) {
        // The labels are picked only when the popup is created, using the same top-type, user-id
        // and style rules as the analytics hits.
        if (null == sharePop) {
            String pageFloor;//页面名称
            String eventCategory;
            if(totalDynamic.getDynamict().getTopType() == 1 && totalDynamic.getUser().getUserId() == 109){
                pageFloor = "官方账号1";
                eventCategory =  "官方账号1_动态_";
            } else {
                if (1 == totalDynamic.getStyle()) {
                    pageFloor = "关注页面";
                    eventCategory = "关注页面_普通动态_";
                } else {
                    pageFloor = "关注页面";
                    eventCategory = "关注页面_上新动态_";
                }
            }
            sharePop = new SharePop((Activity) itemView.getContext(), pageFloor, eventCategory);
        }

        // The popup is shown before its item listener is set on this call. Taps rely on the
        // listener being in place by the time a target is chosen.
        sharePop.show();

        if (dynamicBean != null) {
            final int type;
            final String userName;
            final int shareId;
            final String shareImg;
            final String shareContent;
            // Source 2 shares the first product: its id and cover. Any other source shares the
            // dynamic id and its first image, or the user's avatar when there are no images.
            type = dynamicBean.getDynamict().getSource();
            userName = dynamicBean.getUser().getNickname();
            if (type == 2) {
                shareId = dynamicBean.getDynamict().getProducts().get(0).getProductId();
                shareImg = dynamicBean.getDynamict().getProducts().get(0).getCover();
            } else {
                shareId = dynamicBean.getDynamict().getId();
                if (!KKUtils.listIsEmpty(dynamicBean.getDynamict().getImages())) {
                    shareImg = dynamicBean.getDynamict().getImages().get(0).getUrl();
                } else {
                    shareImg = dynamicBean.getUser().getHeadpic();
                }
            }
            shareContent = dynamicBean.getDynamict().getContent();

            final Context context = itemView.getContext();
            // Every target calls its dynamic-share method for source 1 and its product-share
            // method for source 2. For other sources a tap does nothing. Product names are read
            // from dynamicBean when the target is tapped.
            sharePop.setClickPopItemListener(new SharePop.OnclickPopItemListener() {
                @Override
                public void shareToWeiBo() {
                    if (type == 1) {
                        ShareUtils.shareDynamicToWeiBo(context, userName, shareImg, shareId, shareContent);
                    } else if (type == 2) {
                        ShareUtils.shareProductToWeiBo(context, userName, shareId, shareImg);
                    }
                }

                @Override
                public void shareToCircle() {
                    if (type == 1) {
                        ShareUtils.shareDynamicToCircle(context, userName, shareImg, shareId, shareContent);
                    } else if (type == 2) {
                        String productName = dynamicBean.getDynamict().getProducts().get(0).getName();
                        ShareUtils.shareProductToCircle(context, shareId, productName, shareImg);
                    }
                }

                @Override
                public void shareToWeixin() {
                    if (type == 1) {
                        ShareUtils.shareDynamicToWx(context, userName, shareImg, shareId, shareContent);
                    } else if (type == 2) {
                        String productName = dynamicBean.getDynamict().getProducts().get(0).getName();
                        ShareUtils.shareProductToWeixin(context, shareId, productName, shareImg);
                    }
                }

                @Override
                public void shareToQQ() {
                    if (type == 1) {
                        ShareUtils.shareDynamicToQQ(context, userName, shareImg, shareId, shareContent);
                    } else if (type == 2) {
                        String productName = dynamicBean.getDynamict().getProducts().get(0).getName();
                        ShareUtils.shareProductToQQ(context, shareImg, shareId, productName);
                    }
                }

                @Override
                public void shareToQzone() {
                    if (type == 1) {
                        ShareUtils.shareDynamicToQzone(context, userName, shareImg, shareId, shareContent);
                    } else if (type == 2) {
                        String productName = dynamicBean.getDynamict().getProducts().get(0).getName();
                        ShareUtils.shareProductToQZone(context, shareImg, shareId, productName);
                    }
                }
            });
        }
    }

}
