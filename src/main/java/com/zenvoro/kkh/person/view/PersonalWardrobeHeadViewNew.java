/*
 * Builds the header of a user's wardrobe profile page. It inflates a fixed layout and binds its
 * child views once, then setData fills them from a PersonMessageBean and wires the click handlers.
 * setData compares the profile's userId with the logged-in user id from preferences to choose
 * owner mode or visitor mode. That flag is kept in a field and decides texts, visibility and which
 * screen each tap opens. Several handlers cast the Context to PersonalWardrobeActivity and call
 * back into it, so this view has to be hosted by that activity. After setData, the activity can
 * call setFollow, setCityName and setCheckEnable to update single parts of the header.
 */
package com.zenvoro.kkh.person.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.AddressBean;
import com.zenvoro.kkh.bean.PersonBean;
import com.zenvoro.kkh.bean.PersonMessageBean;
import com.zenvoro.kkh.bean.UserLevel;
import com.zenvoro.kkh.evaluate.view.EvaluateListActivity;
import com.zenvoro.kkh.home.search.view.UserAttentionActivity;
import com.zenvoro.kkh.home.search.view.UserFansActivity;
import com.zenvoro.kkh.message.MessageLikeActivity;
import com.zenvoro.kkh.person.order.ImagePagerActivity;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.zenvoro.kkh.view.PopNameTip;
import com.zenvoro.kkh.view.PopTaLTip;
import com.facebook.drawee.view.SimpleDraweeView;

public class PersonalWardrobeHeadViewNew extends RelativeLayout {

    /**
     * Created lazily on the first qualifying nickname tap and then reused, so the arguments
     * captured at creation (such as hasSignedIn) stay in effect even after a later setData call.
     */
    private PopNameTip nameTipPop;
    /**
     * Cached the same way as nameTipPop: the mode, level values and badge flags passed when it is
     * first built are kept for later taps.
     */
    private PopTaLTip taLTipPop;

    /**
     * All three constructors end in initView, so the child views exist however the view is
     * created, whether from code or from XML inflation.
     */
    public PersonalWardrobeHeadViewNew(Context context) {
        super(context);
        initView();
    }

    public PersonalWardrobeHeadViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PersonalWardrobeHeadViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private ImageView ivHeadBack;
    private ImageView ivHeadMore;
    private SimpleDraweeView sdHeadAvatar;
    private TextView tvHeadNickName;
    private ImageView ivMaster;
    private CheckedTextView tvHeadOperate;
    private TextView tvHeadSign;
    private LinearLayout llHeadLiked;
    private TextView tvHeadLikedNum;
    private LinearLayout llHeadFocus;
    private TextView tvHeadFocusNum;
    private LinearLayout llHeadFans;
    private TextView tvHeadFansNum;
    private LinearLayout llHeadSold;
    private TextView tvHeadSoldNum;
    private ImageView ivEditSign;
    private ImageView ivLevel;
    private LinearLayout labelClickLL;
    private TextView tvDay;
    private TextView tvLocation;
    private ImageView ivDivider;
    private RatingBar rbEvaluate;
    private TextView tvEvaluate;
    private TextView tvEvaluateNum;
    private RelativeLayout rlEvaluate;

    /**
     * True when the shown profile belongs to the logged-in user. The click listeners read this
     * field when they fire rather than capturing it, so a later setData call also changes how
     * listeners set up earlier behave.
     */
    private boolean isMainState = false;
    /**
     * Copied from signinCount in setData; the nickname listener only reacts when it is 3 or more.
     */
    private int signDays;

    private void initView() {
        // attachToRoot is true, so the layout's children become children of this RelativeLayout;
        // that is why bindView can call findViewById on this view directly, and it must run after
        // this inflation.
        LayoutInflater.from(getContext()).inflate(R.layout.view_personal_wardrobe_head, this, true);
        bindView();
    }

    private void bindView() {
        ivHeadBack = (ImageView) findViewById(R.id.personal_wardrobe_head_back);
        ivHeadMore = (ImageView) findViewById(R.id.personal_wardrobe_head_more);
        sdHeadAvatar = (SimpleDraweeView) findViewById(R.id.personal_wardrobe_head_avatar);
        tvHeadNickName = (TextView) findViewById(R.id.personal_wardrobe_head_nick_name);
        ivMaster = (ImageView) findViewById(R.id.iv_master);
        tvHeadOperate = (CheckedTextView) findViewById(R.id.personal_wardrobe_head_operate_btn);
        tvHeadSign = (TextView) findViewById(R.id.personal_wardrobe_head_sign);
        llHeadLiked = (LinearLayout) findViewById(R.id.personal_wardrobe_head_liked_content);
        tvHeadLikedNum = (TextView) findViewById(R.id.personal_wardrobe_head_liked_num);
        llHeadFocus = (LinearLayout) findViewById(R.id.personal_wardrobe_head_focus_content);
        tvHeadFocusNum = (TextView) findViewById(R.id.personal_wardrobe_head_focus_num);
        llHeadFans = (LinearLayout) findViewById(R.id.personal_wardrobe_head_fans_content);
        tvHeadFansNum = (TextView) findViewById(R.id.personal_wardrobe_head_fans_num);
        llHeadSold = (LinearLayout) findViewById(R.id.personal_wardrobe_head_sold_content);
        tvHeadSoldNum = (TextView) findViewById(R.id.personal_wardrobe_head_sold_num);
        ivEditSign = (ImageView) findViewById(R.id.personal_wardrobe_edit_sign);
        ivLevel = (ImageView) findViewById(R.id.iv_level);
        tvDay = (TextView) findViewById(R.id.dayTV);
        ivDivider = (ImageView) findViewById(R.id.dividerIV);
        tvLocation = (TextView) findViewById(R.id.locationTV);
        rlEvaluate = (RelativeLayout) findViewById(R.id.evaluateRL);
        rbEvaluate = (RatingBar) findViewById(R.id.evaluateRB);
        tvEvaluate = (TextView) findViewById(R.id.evaluateTV);
        tvEvaluateNum = (TextView) findViewById(R.id.evaluateNumTV);
        labelClickLL = (LinearLayout) findViewById(R.id.labelClickLL);
    }

    /**
     * mData must be non-null because it is dereferenced straight away. If userVO or its level is
     * null the method returns before touching any view, so the header keeps whatever an earlier
     * call put there. Each full pass replaces every listener it sets.
     */
    public void setData(final PersonMessageBean mData) {
        final PersonBean userVO = mData.userVO;
        if (userVO == null)
            return;
        final UserLevel level = userVO.level;
        if (level == null)
            return;
        signDays = userVO.signinCount;
        //是否为主态
        isMainState = userVO.userId == PreferenceUtils.getInstance().getUserId();

        // Registration-day label built by string concatenation; for example, a registerDays of 30
        // puts 30 between the fixed prefix and the day suffix.
        tvDay.setText("加入空空狐 " + userVO.registerDays + " 天");

        //是否显示达人等级
        if (level.level > 0) {
            String packName = getContext().getApplicationInfo().packageName;
            Resources r = getContext().getResources();

            int resId = r.getIdentifier("icon_vip_" + level.level, "drawable", packName);
            ivLevel.setImageResource(resId);
            ivLevel.setVisibility(VISIBLE);
        }

        //是否显示位置
        AddressBean addressBean = mData.userAddress;
        // Location is shown only when an address exists and countryCode is non-zero. Code 101
        // shows the city name and any other non-zero code shows the country name. The divider is
        // always given the same visibility as the location text.
        if (addressBean != null) {
            if (addressBean.countryCode != 0) {
                if (addressBean.countryCode == 101)
                    tvLocation.setText(addressBean.cityName);
                else
                    tvLocation.setText(addressBean.countryName);
                tvLocation.setVisibility(VISIBLE);
                ivDivider.setVisibility(VISIBLE);
            } else {
                tvLocation.setVisibility(GONE);
                ivDivider.setVisibility(GONE);
            }
        } else {
            tvLocation.setVisibility(GONE);
            ivDivider.setVisibility(GONE);
        }

        //评价分数
        rbEvaluate.setRating(mData.userScore);
        // With a positive score, for example 4.5, the score label becomes "4.5分" and the count
        // label shows the number of trade evaluations. Otherwise only a placeholder hint is put on
        // the count label.
        if (mData.userScore > 0) {
            tvEvaluate.setText(mData.userScore + "分");
            tvEvaluateNum.setText("收到" + mData.tradeEvaluateNum + "条交易评价");
        } else {
            tvEvaluateNum.setHint("暂无评价");
        }
        // The tap logs an analytics hit whose label depends on owner or visitor mode, then opens
        // the evaluation list for the shown user in either mode.
        RxViewUtil.clickEvent(rlEvaluate, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                if (isMainState) {//主态
                    PhoneUtils.KKHSimpleHitBuilder("主态个人衣柜_评价", "主态用户衣柜");
                } else {
                    PhoneUtils.KKHSimpleHitBuilder("客态个人衣柜_评价", "用户衣柜客态");
                }
                EvaluateListActivity.newActivity(getContext(), userVO.userId);
            }
        });

        //头像
        KKLogUtils.e("SimpleDraweeView");
        // The avatar URI is parsed directly from headpic, with no empty check here.
        sdHeadAvatar.setImageURI(Uri.parse(userVO.headpic));

        //昵称颜色
        TextUtilsKK.setTextGradient(tvHeadNickName, userVO.nickname, userVO.signinCount);

        // Opens the image pager with a one-element array holding only the avatar URL, starting at
        // index 0.
        sdHeadAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePagerActivity.newActivity((PersonalWardrobeActivity) getContext(), new String[]{userVO.headpic}, 0);
            }
        });

        // Taps are ignored below 3 sign-in days: signDays 2 does nothing, while 3 logs a hit and
        // shows the tip. The first qualifying tap builds the PopNameTip, whose checkout callback
        // asks the activity for signature data. Later taps reuse it through showPop.
        tvHeadNickName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (signDays >= 3) {
                    if (isMainState) {//主态
                        PhoneUtils.KKHSimpleHitBuilder("主态个人衣柜_昵称变色", "主态用户衣柜");
                    } else {
                        PhoneUtils.KKHSimpleHitBuilder("客态个人衣柜_昵称变色", "用户衣柜客态");
                    }
                    if (nameTipPop == null) {
                        nameTipPop = new PopNameTip(getContext(), tvHeadNickName, mData.hasSignedIn, new PopNameTip.OnCheckoutListener() {
                            @Override
                            public void onCheckoutClick() {
                                ((PersonalWardrobeActivity) getContext()).getSignatureData();
                            }
                        });
                    } else {
                        nameTipPop.showPop(tvHeadNickName);
                    }
                }
            }
        });

        // The master badge is shown only when vType is 1; any other value hides it.
        if (userVO.vType == 1) {
            ivMaster.setVisibility(VISIBLE);
        } else {
            ivMaster.setVisibility(GONE);
        }

        // Counts are written as plain decimal strings with no formatting or abbreviation.
        tvHeadLikedNum.setText(String.valueOf(mData.favorited));
        tvHeadFansNum.setText(String.valueOf(mData.followers));
        tvHeadFocusNum.setText(String.valueOf(mData.following));
        tvHeadSoldNum.setText(String.valueOf(mData.productSoldCount));

        // A non-empty signature is shown and the edit icon is hidden. An empty or null signature
        // shows a placeholder, and the edit icon appears only to the owner.
        if (!TextUtils.isEmpty(userVO.signature)) {
            tvHeadSign.setText(userVO.signature);
            ivEditSign.setVisibility(GONE);
        } else {
            tvHeadSign.setText("暂无简介");
            if (isMainState) {
                ivEditSign.setVisibility(VISIBLE);
            } else {
                ivEditSign.setVisibility(GONE);
            }
        }

        // The edit icon and the signature text both open the edit screen with mode 6 and a true
        // flag, and only in owner mode. The operate button opens the same screen with false.
        ivEditSign.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isMainState)
                EditMessageActivity.newActivity(getContext(), mData, 6, true);
            }
        });

        tvHeadSign.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isMainState)
                    EditMessageActivity.newActivity(getContext(), mData, 6, true);
            }
        });

        // In owner mode the operate button is checked, says edit profile, and uses dark 12sp text.
        // Visitor mode styles it by follow state, using the same colours and labels as setFollow,
        // so the two places must be changed together.
        if (isMainState) {//主态
            tvHeadOperate.setText(R.string.btn_edit_profile);
            tvHeadOperate.setChecked(true);
            tvHeadOperate.setTextColor(0xff1e1e1e);
            tvHeadOperate.setTextSize(12);
            tvHeadOperate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_edit_info", 0L, "个人中心_我的衣柜", "个人中心_我的衣柜_编辑资料", null, null);
                    EditMessageActivity.newActivity(getContext(), mData, 6, false);
                }
            });
        } else {//客态
            tvHeadOperate.setChecked(userVO.follow);
            tvHeadOperate.setTextSize(13);

            if (userVO.follow) {
                tvHeadOperate.setText(R.string.focused);
                tvHeadOperate.setTextColor(0xffa0a0a0);
            } else {
                tvHeadOperate.setTextColor(0xffffffff);
                tvHeadOperate.setText(TextUtilsKK.setTextColor(getContext(), R.color.font_light, "+关注", "+"));
            }

            // The tap only logs a hit and hands over to the activity. The button's label and
            // checked state change only through setFollow.
            tvHeadOperate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhoneUtils.KKHSimpleHitBuilder("客态个人衣柜_关注", "用户衣柜客态");
                    ((PersonalWardrobeActivity) getContext()).focusUser();
                }
            });
        }

        // The sold list opens for the shown user in both modes.
        llHeadSold.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.KKHSimpleHitBuilder("用户衣柜_已售", "用户衣柜");
                SoldProductActivity.newActivity(getContext(), userVO.userId);
            }
        });
        //点击关注的人
        llHeadFocus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMainState) {//主态
                    PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_focus", 0L, "个人中心_我的衣柜", "个人中心_我的衣柜_关注的人", null, null);
                    AttentionActivity.newActivity((Activity) getContext(), 6);
                } else {//客态
                    PhoneUtils.KKHCustomHitBuilder("another_wardrobe_praise_person", 0L, "别人的衣柜", "别人的衣柜_关注的人", null, null);
                    UserAttentionActivity.newActivity(getContext(), "" + userVO.userId);
                }
            }
        });
        //点击粉丝
        llHeadFans.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMainState) {//主态
                    PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_fans", 0L, "个人中心_我的衣柜", "个人中心_我的衣柜_粉丝", null, null);
                    FansActivity.newActivity((Activity) getContext(), 6);
                } else {//客态
                    PhoneUtils.KKHCustomHitBuilder("another_wardrobe_fans", 0L, "别人的衣柜", "别人的衣柜_粉丝", null, null);
                    UserFansActivity.newActivity(getContext(), "" + userVO.userId);
                }
            }
        });
        //点击被喜欢
        llHeadLiked.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMainState) {//主态
                    PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_like", 0L, "个人中心_我的衣柜", "个人中心_我的衣柜_被喜欢", null, null);
                    MessageLikeActivity.newActivity(getContext());
                }
            }
        });
        // Back closes the hosting activity rather than popping any in-view state.
        ivHeadBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((PersonalWardrobeActivity) getContext()).finish();
            }
        });

        // The more button is hidden in owner mode and for user id 109. In every other case it is
        // shown and opens the activity's operation popup.
        if (isMainState || userVO.userId == 109) {
            ivHeadMore.setVisibility(GONE);
        } else {
            ivHeadMore.setVisibility(VISIBLE);
            ivHeadMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneUtils.KKHSimpleHitBuilder("客态个人衣柜_更多点", "用户衣柜客态");
                    ((PersonalWardrobeActivity) getContext()).showOperatePop();
                }
            });
        }

        // Every tap logs a hit, but the tip appears only if the master badge or the level icon is
        // currently shown, which isShown checks through all ancestors. The owner's tip also
        // receives the score and requirement; the visitor's tip receives only the level.
        labelClickLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMainState) {//主态
                    PhoneUtils.KKHSimpleHitBuilder("主态个人衣柜_达人等级", "主态用户衣柜");
                } else {
                    PhoneUtils.KKHSimpleHitBuilder("客态个人衣柜_达人等级", "用户衣柜客态");
                }
                if (ivMaster.isShown() || ivLevel.isShown()) {//显示大v或者达人等级
                    if (taLTipPop == null) {
                        if (isMainState) {
                            taLTipPop = new PopTaLTip(getContext(), labelClickLL, level.level, level.score, level.require, ivMaster.isShown(), ivLevel.isShown());
                        } else {
                            taLTipPop = new PopTaLTip(getContext(), labelClickLL, level.level, ivMaster.isShown(), ivLevel.isShown());
                        }
                    } else {
                        taLTipPop.showPop(labelClickLL);
                    }
                }
            }
        });
    }

    /**
     * Applies the visitor-mode follow styling after a follow change and writes the second argument
     * into the fans count. For example, setFollow(true, 11) gives the grey focused label, a
     * checked state and a fans count of "11".
     */
    public void setFollow(boolean isFollow, int follow) {
        if (isFollow) {
            tvHeadOperate.setText(R.string.focused);
            tvHeadOperate.setTextColor(0xffa0a0a0);
        } else {
            tvHeadOperate.setTextColor(0xffffffff);
            tvHeadOperate.setText(TextUtilsKK.setTextColor(getContext(), R.color.font_light, "+关注", "+"));
        }
        tvHeadOperate.setChecked(isFollow);
        tvHeadFansNum.setText(String.valueOf(follow));
    }

    public void closePop() {
    }

    /**
     * Does nothing until the nickname tip has been created by a qualifying tap.
     */
    public void setCheckEnable() {
        if (nameTipPop != null) {
            nameTipPop.setCheckEnable();
        }
    }

    /**
     * Forces the location and divider to be visible with the given text, overriding any hiding
     * done by setData.
     */
    public void setCityName(String city) {
        tvLocation.setVisibility(VISIBLE);
        ivDivider.setVisibility(VISIBLE);
        tvLocation.setText(city);
    }
}
