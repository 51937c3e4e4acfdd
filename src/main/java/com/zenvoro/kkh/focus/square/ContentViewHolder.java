/*
 * Binds one moment card for the square page's hot, quality and aggregated hot-moment lists.
 * setData copies an ActivityBean's user and moment into the header, the counters, the product
 * strip and a horizontal image list. onClick then routes taps on the avatar, follow button, like,
 * comment count, share button, "more" footer and the card itself. The holder keeps the bound
 * UserBean, MomentBean and type between calls, so setData must run before any tap handler that
 * reads them. Follow and like requests change the views only in their success callbacks, and
 * sharing lazily builds one SharePop per holder, setting its listener again on each share.
 */
package com.zenvoro.kkh.focus.square;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.ActivityBean;
import com.zenvoro.kkh.bean.ImageBean;
import com.zenvoro.kkh.bean.MomentBean;
import com.zenvoro.kkh.focus.HotActivityActivity;
import com.zenvoro.kkh.focus.new2.adapter.NormalDynamicPicAdapter;
import com.zenvoro.kkh.focus.new2.model.UserBean;
import com.zenvoro.kkh.focus.new2.view.DynamicDetailActivity;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ShareUtils;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.SharePop;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：广场页面热门动态
 */
public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Created once from the constructor's context; kept for the holder's lifetime.
     */
    private final LayoutInflater inflater;
    private final CardView mCardView;
    private final SimpleDraweeView mHeaderSimpleDraweeView;
    private final TextView mUserNameTextView;
    private final TextView mTimeTextView;
    private final ImageView mMoreImageView;
    private final CheckedTextView mFocusCTV;
    private final TextView mContentTextView;
    /**
     * Horizontal thumbnail strip; its layout manager and spacing are fixed in the constructor, and
     * its adapter is replaced on every bind.
     */
    private final RecyclerView mIconRecyclerView;
    private final TextView mLookNumTextView;
    private final TextView mConmentTextView;
    private final CheckedTextView mPraiseTextView;
    private final ImageView mMasterIV;
    private final ImageView mLevelIV;
    private Context mContext;
    /**
     * Moment of the last bound ActivityBean; read by every tap handler, so taps on the comment
     * count, the avatar or the card assume setData has stored a non-null moment and user.
     */
    private MomentBean mMomentBean;
    private TextView mImageNumTV;
    private RelativeLayout mTextFunctionRL;
    private TextView mProductTV;
    private LinearLayout moreItemLL;
    private TextView mShare;
    /**
     * User of the last bound ActivityBean; setFocusCTV writes the followed flag back into it when
     * the button shows as checked.
     */
    private UserBean userBean;
    /**
     * Built on the first share and reused afterwards, so its page and event names come from the
     * type in effect at that first share.
     */
    private SharePop sharePop;
    /**
     * One of the three TYPE_SQUARE_* values; selects which analytics event name each tap and share
     * reports, and no event is sent for any other value.
     */
    public int type;
    public static final int TYPE_SQUARE_HOT = 1;
    public static final int TYPE_SQUARE_CHOICE = 2;
    public static final int TYPE_SQUARE_SET = 3;

    public ContentViewHolder(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        mCardView = (CardView) itemView.findViewById(R.id.cardView);
        mHeaderSimpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.user_header);
        mUserNameTextView = (TextView) itemView.findViewById(R.id.user_name);
        mTimeTextView = (TextView) itemView.findViewById(R.id.text_time);
        mMoreImageView = (ImageView) itemView.findViewById(R.id.iv_more);
        mFocusCTV = (CheckedTextView) itemView.findViewById(R.id.focusCTV);
        mContentTextView = (TextView) itemView.findViewById(R.id.text_content);
        mIconRecyclerView = (RecyclerView) itemView.findViewById(R.id.horizontalRecyclerView);
        mLookNumTextView = (TextView) itemView.findViewById(R.id.tv_look_num);
        mConmentTextView = (TextView) itemView.findViewById(R.id.tv_comment_num);
        mPraiseTextView = (CheckedTextView) itemView.findViewById(R.id.tv_praise);
        mMasterIV = (ImageView) itemView.findViewById(R.id.masterIV);
        mLevelIV = (ImageView) itemView.findViewById(R.id.levelIV);
        mImageNumTV = (TextView) itemView.findViewById(R.id.image_num_txt);
        mTextFunctionRL = (RelativeLayout) itemView.findViewById(R.id.textFunctionRL);
        mProductTV = (TextView) itemView.findViewById(R.id.productTV);
        moreItemLL = (LinearLayout) itemView.findViewById(R.id.moreItemLL);
        mShare = (TextView) itemView.findViewById(R.id.tv_share);
        // The overflow icon is always hidden on these cards and the follow button always shown;
        // setData only changes the follow button's checked styling, not its visibility.
        mMoreImageView.setVisibility(View.GONE);
        mFocusCTV.setVisibility(View.VISIBLE);
        // Styles the follow button before any data is bound, using whatever checked state the
        // layout gives it.
        setFocusCTV(mFocusCTV);
        LinearLayoutManager managerGoods = new LinearLayoutManager(context);
        managerGoods.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Adds a 5 dp gap to the right of every thumbnail, converted to pixels with the holder's
        // context.
        mIconRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.right = UIUtils.dip2px(mContext, 5.0F);
            }
        });
        mIconRecyclerView.setLayoutManager(managerGoods);
        // Listeners are attached only after every view field has been looked up, since bindEvent
        // uses them.
        bindEvent();
    }

    /**
     * 绑定事件
     */
    private void bindEvent() {
        mHeaderSimpleDraweeView.setOnClickListener(this);
        itemView.setOnClickListener(this);
        mConmentTextView.setOnClickListener(this);
        mFocusCTV.setOnClickListener(this);
        mPraiseTextView.setOnClickListener(this);
        moreItemLL.setOnClickListener(this);
        mShare.setOnClickListener(this);
    }

    /**
     * Public entry point: shows or hides the footer that opens the full hot list, then binds the
     * card; type should be one of the TYPE_SQUARE_* constants.
     */
    public void setData(ActivityBean activities, int type, boolean isShowMoreItem) {
        if (isShowMoreItem) {
            moreItemLL.setVisibility(View.VISIBLE);
        } else {
            moreItemLL.setVisibility(View.GONE);
        }
        setData(activities, type);
    }

    /**
     * 设置数据
     *
     * @param type 1：热门   2：优质   3：热门动态聚合页面
     */
    private void setData(ActivityBean activities, int type) {
        // Stored before the null check, so the analytics type changes even when activities is null
        // and the views keep their previous content.
        this.type = type;
        if (activities != null) {
            userBean = activities.getUser();
            // A level above zero picks a drawable by name, for example level 3 looks up
            // "icon_vip_3" in this app's package; a missing user, level object or a level of 0 or
            // less hides the badge.
            if (userBean != null && null != userBean.level && userBean.level.level > 0) {
                String packageName = itemView.getContext().getApplicationInfo().packageName;
                Resources res = itemView.getContext().getResources();
                mLevelIV.setImageResource(res.getIdentifier("icon_vip_" + userBean.level.level, "drawable", packageName));
                mLevelIV.setVisibility(View.VISIBLE);
            } else {
                mLevelIV.setVisibility(View.GONE);
            }
            if (userBean != null) {
                mHeaderSimpleDraweeView.setImageURI(Uri.parse(userBean.getHeadpic()));
                TextUtilsKK.setTextGradient(mUserNameTextView, userBean.getNickname(), userBean.getSigninCount());
                if (userBean.getvType() == 1) {
                    mMasterIV.setVisibility(View.VISIBLE);
                } else {
                    mMasterIV.setVisibility(View.GONE);
                }
                // Checked state follows the server's follow flag, and setFocusCTV then sets text,
                // color, icon and enabled state to match.
                if (userBean.isFollow()) {
                    mFocusCTV.setChecked(true);
                    setFocusCTV(mFocusCTV);
                } else {
                    mFocusCTV.setChecked(false);
                    setFocusCTV(mFocusCTV);
                }
            }
            mMomentBean = activities.getMoment();
            // The product strip shows only for source 1 with at least one product, and tapping it
            // opens the detail page of the first product in the list.
            if (mMomentBean != null && mMomentBean.getSource() == 1 && !KKUtils.listIsEmpty(mMomentBean.getProducts())) {
                mTextFunctionRL.setVisibility(View.VISIBLE);
                mProductTV.setOnClickListener(v -> HeartDetailActivity.newActivity(itemView.getContext(), mMomentBean.getProducts().get(0).getProductId()));
            } else {
                mTextFunctionRL.setVisibility(View.GONE);
            }
            if (mMomentBean != null) {
                mTimeTextView.setText(StringUtils.checkTime(mMomentBean.getCreateTime()));
                mContentTextView.setText(mMomentBean.getContent());
                // Views of 100000 or more collapse to a fixed "10万+" label, while 99999 is shown
                // as the number itself.
                if (mMomentBean.getPageView() >= 100000) {
                    mLookNumTextView.setText("10万+");
                } else {
                    mLookNumTextView.setText(String.valueOf(mMomentBean.getPageView()));
                }
                // lType 1 marks the moment as liked by the viewer; any other value shows the like
                // button unchecked.
                if (mMomentBean.getlType() == 1) {
                    mPraiseTextView.setChecked(true);
                } else {
                    mPraiseTextView.setChecked(false);
                }
                // Zero comments shows the word label instead of a number, so 0 reads as the label
                // while 12 reads as "12".
                mConmentTextView.setText(mMomentBean.getComments() == 0 ? "评论" : String.valueOf(mMomentBean.getComments()));
                setPraiseTextView(mPraiseTextView, mMomentBean);
                List<ImageBean> imageBeans = new ArrayList<>();
                // With three or more images the first three are copied and the counter reads
                // "3/total", so five images gives "3/5"; with fewer images the counter is hidden.
                if (mMomentBean.getImages().size() >= 3) {
                    for (int i = 0; i < 3; i++) {
                        imageBeans.add(mMomentBean.getImages().get(i));
                    }
                    mImageNumTV.setVisibility(View.VISIBLE);
                    mImageNumTV.setText("3/" + String.valueOf(mMomentBean.getImages().size()));
                } else {
                    imageBeans.addAll(mMomentBean.getImages());
                    mImageNumTV.setVisibility(View.GONE);
                }
                // The adapter receives the moment's full image list, not the trimmed imageBeans
                // list built above.
                NormalDynamicPicAdapter adapterGoods = new NormalDynamicPicAdapter(mContext, mMomentBean.getImages(), -1, false);
                mIconRecyclerView.setAdapter(adapterGoods);
            }
        }
    }


    /**
     * 设置热点动态关注按钮的样式
     */
    private void setFocusCTV(CheckedTextView focusCTV) {
        if (focusCTV.isChecked()) {
            focusCTV.setTextColor(mContext.getResources().getColor(R.color.font_tip_btn));
            focusCTV.setText("已关注");
            focusCTV.setEnabled(false);
            focusCTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.follow_icon_concerned, 0, 0, 0);
            userBean.setFollow(true);
        } else {
            focusCTV.setTextColor(mContext.getResources().getColor(R.color.font_body));
            focusCTV.setText(TextUtilsKK.setTextColor(mContext, R.color.font_light, "+ 关注", "+"));
            focusCTV.setEnabled(true);
            focusCTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * 显示点赞数
     */
    private void setPraiseTextView(TextView praiseTextView, MomentBean mMomentBean) {
        praiseTextView.setText(String.valueOf(mMomentBean.getLikes()));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view; taps on the card itself fall through to the
        // default branch.
        switch (v.getId()) {
            case R.id.focusCTV:
                // Nothing happens, not even the analytics hit, until a moment has been bound.
                if (mMomentBean != null) {
                    if (type == TYPE_SQUARE_HOT) {
                        PhoneUtils.KKHSimpleHitBuilder("广场页面_热门动态关注", "广场页面");
                    } else if (type == TYPE_SQUARE_CHOICE) {
                        PhoneUtils.KKHSimpleHitBuilder("广场页面_优质动态关注", "广场页面");
                    } else if (type == TYPE_SQUARE_SET) {
                        PhoneUtils.KKHSimpleHitBuilder("热门动态聚合页面_动态关注", "热门动态聚合页面");
                    }
                    // The request direction follows the button's current checked state, and the
                    // button flips and is restyled only after the server reports success, so a
                    // failed request leaves it unchanged.
                    if (mFocusCTV.isChecked()) {
                        NewInteractionUtils.cancelAttentionUser(mMomentBean.getUserId(), new NewInteractionUtils.RequestCompletedListener() {
                            @Override
                            public void onSuccess(Object response) {
                                mFocusCTV.toggle();
                                setFocusCTV(mFocusCTV);
                            }
                        });
                    } else {
                        NewInteractionUtils.attentionUser(mMomentBean.getUserId(), new NewInteractionUtils.RequestCompletedListener() {
                            @Override
                            public void onSuccess(Object response) {
                                mFocusCTV.toggle();
                                setFocusCTV(mFocusCTV);
                            }
                        });
                    }
                }
                break;
            case R.id.tv_comment_num:
                // Opens the moment's detail page with the third argument true; a tap on the card
                // itself uses false there.
                DynamicDetailActivity.newUnableFocusActivity(mContext, mMomentBean.getId(), true, true);
                break;
            case R.id.tv_praise:
                // The moment is captured before the request so its callback updates the moment
                // that was tapped even if the holder has been rebound to another card meanwhile.
                MomentBean clickedMoment = mMomentBean;
                if (mPraiseTextView.isChecked()) {
                    if (type == TYPE_SQUARE_HOT) {
                        PhoneUtils.KKHSimpleHitBuilder("广场页面_热门普通动态取消点赞", "广场页面");
                    } else if (type == TYPE_SQUARE_CHOICE) {
                        PhoneUtils.KKHSimpleHitBuilder("广场页面_优质普通动态取消点赞", "广场页面");
                    } else if (type == TYPE_SQUARE_SET) {
                        PhoneUtils.KKHSimpleHitBuilder("热门动态聚合页面_普通动态取消点赞", "热门动态聚合页面");
                    }
                    NewInteractionUtils.likeDynamicCancel(clickedMoment.getId(), response -> {
                        // On success the cached moment's count drops by one and lType is cleared,
                        // so a later rebind shows the new state without another request.
                        clickedMoment.setLikes(clickedMoment.getLikes() - 1);
                        clickedMoment.setlType(0);
                        // The button is toggled only if the holder still shows the same moment;
                        // otherwise only the data object changes.
                        if (clickedMoment == mMomentBean) {
                            mPraiseTextView.toggle();
                            setPraiseTextView(mPraiseTextView, clickedMoment);
                        }
                    });
                } else {
                    if (type == TYPE_SQUARE_HOT) {
                        PhoneUtils.KKHSimpleHitBuilder("广场页面_热门普通动态点赞", "广场页面");
                    } else if (type == TYPE_SQUARE_CHOICE) {
                        PhoneUtils.KKHSimpleHitBuilder("广场页面_优质普通动态点赞", "广场页面");
                    } else if (type == TYPE_SQUARE_SET) {
                        PhoneUtils.KKHSimpleHitBuilder("热门动态聚合页面_普通动态点赞", "热门动态聚合页面");
                    }
                    NewInteractionUtils.likeDynamic(clickedMoment.getId(), response -> {
                        // On success the count rises by one and lType is set to 1, so the liked
                        // state survives a rebind.
                        clickedMoment.setLikes(clickedMoment.getLikes() + 1);
                        clickedMoment.setlType(1);
                        // As with cancelling, only a holder still bound to the tapped moment
                        // updates its button and count.
                        if (clickedMoment == mMomentBean) {
                            mPraiseTextView.toggle();
                            setPraiseTextView(mPraiseTextView, clickedMoment);
                        }
                    });
                }
                break;
            case R.id.tv_share:
                share();
                break;
            case R.id.moreItemLL:
                PhoneUtils.KKHSimpleHitBuilder("广场页面_查看更多热门动态", "广场页面");
                // Opens the full hot-moment list from the footer shown when setData was called
                // with isShowMoreItem true.
                Intent intent = new Intent(mContext, HotActivityActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.user_header:
                if (type == TYPE_SQUARE_HOT) {
                    PhoneUtils.KKHSimpleHitBuilder("广场页面_热门普通动态用户头像", "广场页面");
                } else if (type == TYPE_SQUARE_CHOICE) {
                    PhoneUtils.KKHSimpleHitBuilder("广场页面_优质普通动态头像", "广场页面");
                } else if (type == TYPE_SQUARE_SET) {
                    PhoneUtils.KKHSimpleHitBuilder("热门动态聚合页面_普通动态头像", "热门动态聚合页面");
                }
                // Opens the bound user's profile through the profile activity's dynamic-tab entry
                // with the flag set to true.
                PersonalWardrobeActivity.newJumpDynamicActivity(mContext, userBean.getUserId(), true);
                break;
            default:
                // Any other registered view, in practice the whole card, opens the moment's detail
                // page with the third argument false.
                DynamicDetailActivity.newUnableFocusActivity(mContext, mMomentBean.getId(), false, true);
                break;
        }
    }

    /**
     * Shows the share popup, then picks the image, id and text to share from the bound moment and
     * user. The listener chooses dynamic or product share helpers by the moment's source.
     */
    private void share() {
        // The popup's page and event prefixes depend on the field type; an unrecognised type
        // leaves both empty strings.
        if (sharePop == null) {
            String openPageName = "";
            String openEventName = "";
            if (type == TYPE_SQUARE_HOT) {
                openPageName = "广场页面";
                openEventName = "广场页面_热门普通动态_";
            } else if (type == TYPE_SQUARE_CHOICE) {
                openPageName = "广场页面";
                openEventName = "广场页面_优质普通动态_";
            } else if (type == TYPE_SQUARE_SET) {
                openPageName = "热门动态聚合页面";
                openEventName = "热门动态聚合页面_普通动态_";
            }
            sharePop = new SharePop((Activity) itemView.getContext(), openPageName, openEventName);
        }
        sharePop.show();
        String shareImg;
        int shareId;
        // source of the moment: 1 = dynamic, 2 = product
        int type = mMomentBean.getSource();
        String userName = userBean.getNickname();
        // Product moments share the first product's cover and product id, which assumes at least
        // one product is present.
        if (type == 2) {
            shareImg = mMomentBean.getProducts().get(0).getCover();
            shareId = mMomentBean.getProducts().get(0).getProductId();
        } else {
            // Other sources share the moment id, with the first image or, when there are no
            // images, the author's avatar as the picture.
            shareId = mMomentBean.getId();
            if (!KKUtils.listIsEmpty(mMomentBean.getImages())) {
                shareImg = mMomentBean.getImages().get(0).getUrl();
            } else {
                shareImg = userBean.getHeadpic();
            }
        }
        String shareContent = mMomentBean.getContent();
        // Values are fixed in final locals here, so the listener uses the data bound at the time
        // of this share.
        Context baseContext = itemView.getContext();
        sharePop.setClickPopItemListener(new SharePop.OnclickPopItemListener() {
            @Override
            public void shareToQzone() {
                // Only sources 1 and 2 share anything; for any other source every platform
                // callback below does nothing.
                if (type == 1) {
                    ShareUtils.shareDynamicToQzone(baseContext, userName, shareImg, shareId, shareContent);
                } else if (type == 2) {
                    // The product branches read the product name from the moment field when the
                    // callback runs, not when the popup opens.
                    ShareUtils.shareProductToQZone(baseContext, shareImg, shareId, mMomentBean.getProducts().get(0).getName());
                }
            }

            @Override
            public void shareToQQ() {
                if (type == 1) {
                    ShareUtils.shareDynamicToQQ(baseContext, userName, shareImg, shareId, shareContent);
                } else if (type == 2) {
                    ShareUtils.shareProductToQQ(baseContext, shareImg, shareId, mMomentBean.getProducts().get(0).getName());
                }
            }


            @Override
            public void shareToWeixin() {
                if (type == 1) {
                    ShareUtils.shareDynamicToWx(baseContext, userName, shareImg, shareId, shareContent);
                } else if (type == 2) {
                    ShareUtils.shareProductToWeixin(baseContext, shareId, mMomentBean.getProducts().get(0).getName(), shareImg);
                }
            }

            @Override
            public void shareToWeiBo() {
                if (type == 1) {
                    ShareUtils.shareDynamicToWeiBo(baseContext, userName, shareImg, shareId, shareContent);
                } else if (type == 2) {
                    // The Weibo product share passes the user's nickname, unlike the other product
                    // branches, which pass the product name.
                    ShareUtils.shareProductToWeiBo(baseContext, userName, shareId, shareImg);
                }
            }

            @Override
            public void shareToCircle() {
                if (type == 1) {
                    ShareUtils.shareDynamicToCircle(baseContext, userName, shareImg, shareId, shareContent);
                } else if (type == 2) {
                    ShareUtils.shareProductToCircle(baseContext, shareId, mMomentBean.getProducts().get(0).getName(), shareImg);
                }
            }
        });
    }


}
