/*
 * A custom RelativeLayout that inflates the wardrobe header layout, looks up its child views once
 * at construction, and then fills them from a PersonMessageBean in setData. setData compares the
 * profile's user id with the stored logged-in id and keeps the result in isMainState. That flag
 * sets the action button's label and handler, whether the signature edit icon and the "more"
 * button are shown, and which screens the follow, fans and liked rows open. setFollow later
 * refreshes only the follow button and the fan count. Several click handlers cast getContext() to
 * PersonalWardrobeActivity or Activity, so those clicks need that kind of host.
 */
package com.zenvoro.kkh.person.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.PersonMessageBean;
import com.zenvoro.kkh.home.search.view.UserAttentionActivity;
import com.zenvoro.kkh.home.search.view.UserFansActivity;
import com.zenvoro.kkh.message.MessageLikeActivity;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.facebook.drawee.view.SimpleDraweeView;

public class PersonalWardrobeHeadView extends RelativeLayout {

    private ImageView ivHeadBack, ivHeadMore;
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


    /**
     * All three constructors call initView, so the children are bound whether the view is built in
     * code or inflated from XML.
     */
    public PersonalWardrobeHeadView(Context context) {
        super(context);
        initView();
    }

    public PersonalWardrobeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PersonalWardrobeHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout is inflated with attachToRoot true, so its views become children of this view and
     * findViewById can reach their ids; bindView has to run after the inflate because the lookups
     * depend on it.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_personal_wardrobe_head,this,true);
        bindView();
    }

    private void bindView(){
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

        ivEditSign = (ImageView)findViewById(R.id.personal_wardrobe_edit_sign);
    }

    // true when the shown wardrobe belongs to the logged-in user
    private boolean isMainState = false;
    /**
     * A null userVO makes this return early, leaving text and listeners from any earlier call in
     * place; personMessageBean itself must not be null. Each call replaces the listeners, and the
     * lambdas capture this bean, so clicks act on the data passed most recently.
     */
    public void setData(final PersonMessageBean personMessageBean){
        if(personMessageBean.userVO == null){
            return;
        }
        // When the shown userId equals the id held by PreferenceUtils, the header switches to the
        // owner's controls below.
        isMainState = personMessageBean.userVO.userId == PreferenceUtils.getInstance().getUserId();
        KKLogUtils.e("SimpleDraweeView");
        sdHeadAvatar.setImageURI(Uri.parse(personMessageBean.userVO.headpic));
        TextUtilsKK.setTextGradient(tvHeadNickName, personMessageBean.userVO.nickname, personMessageBean.userVO.signinCount);
        // Only vType 1 shows the master badge; any other value hides it, which also clears a badge
        // left visible by an earlier call.
        if(personMessageBean.userVO.vType == 1){
            ivMaster.setVisibility(View.VISIBLE);
        }else{
            ivMaster.setVisibility(View.GONE);
        }
        // Counts are turned into text with String.valueOf, so a zero count shows as "0".
        tvHeadLikedNum.setText(String.valueOf(personMessageBean.favorited));
        tvHeadFansNum.setText(String.valueOf(personMessageBean.followers));
        tvHeadFocusNum.setText(String.valueOf(personMessageBean.following));
        tvHeadSoldNum.setText(String.valueOf(personMessageBean.productSoldCount));

        // A null or empty signature shows the placeholder text, and the edit icon then appears
        // only for the owner. When a signature exists the icon is always hidden.
        if (!TextUtils.isEmpty(personMessageBean.userVO.signature)) {
            tvHeadSign.setText(personMessageBean.userVO.signature);

            ivEditSign.setVisibility(GONE);

        } else {
            tvHeadSign.setText("暂无简介");
            if (isMainState) {
                ivEditSign.setVisibility(VISIBLE);

            } else {
                ivEditSign.setVisibility(GONE);
            }
        }

        // The edit icon and the signature text both open the edit screen with a final argument of
        // true, while the profile button passes false. Each handler reads isMainState when tapped,
        // so a tap on another user's header does nothing.
        ivEditSign.setOnClickListener(v -> {
            if (isMainState) {
                EditMessageActivity.newActivity(getContext(), personMessageBean, 6, true);
            }
        });
        tvHeadSign.setOnClickListener(v -> {
            if (isMainState) {
                EditMessageActivity.newActivity(getContext(), personMessageBean, 6, true);
            }
        });

        if(isMainState){
            tvHeadOperate.setText(R.string.btn_edit_profile);
            tvHeadOperate.setOnClickListener(view -> {
                PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_edit_info", 0L,
                        "个人中心_我的衣柜", "个人中心_我的衣柜_编辑资料", null, null);
                EditMessageActivity.newActivity(getContext(), personMessageBean, 6, false);
            });
        }else{
            // For another user's wardrobe, the checked state and the label both follow
            // userVO.follow. The tap hands following to the host's focusUser, and setFollow can
            // then update the label, checked state and fan count.
            tvHeadOperate.setChecked(personMessageBean.userVO.follow);
            if (personMessageBean.userVO.follow) {
                tvHeadOperate.setText(R.string.focused);
            } else {
                tvHeadOperate.setText(R.string.btn_add_attention);
            }
            tvHeadOperate.setOnClickListener(view -> {
                ((PersonalWardrobeActivity)getContext()).focusUser();
            });
        }

        // The sold row opens for every profile and passes the shown user's id.
        llHeadSold.setOnClickListener(view ->{
            PhoneUtils.KKHSimpleHitBuilder("用户衣柜_已售", "用户衣柜");
            SoldProductActivity.newActivity(getContext(),personMessageBean.userVO.userId);
        });

        // The owner goes to AttentionActivity with code 6; for other users the id is turned into a
        // String by concatenating it with "" and passed to UserAttentionActivity.
        llHeadFocus.setOnClickListener(view -> {
            if(isMainState){
                PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_focus", 0L,
                        "个人中心_我的衣柜", "个人中心_我的衣柜_关注的人", null, null);
                AttentionActivity.newActivity((Activity) getContext(), 6);
            }else{
                PhoneUtils.KKHCustomHitBuilder("another_wardrobe_praise_person", 0L,
                        "别人的衣柜", "别人的衣柜_关注的人",
                        null,null);
                UserAttentionActivity.newActivity(getContext(),""+personMessageBean.userVO.userId);
            }
        });
        // Fans follow the same owner/other split as the focus row, each branch logging its own
        // analytics event first.
        llHeadFans.setOnClickListener(view ->{
            if(isMainState){
                PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_fans", 0L,
                        "个人中心_我的衣柜", "个人中心_我的衣柜_粉丝", null, null);
                FansActivity.newActivity((Activity) getContext(), 6);
            }else{
                PhoneUtils.KKHCustomHitBuilder("another_wardrobe_fans", 0L,
                        "别人的衣柜", "别人的衣柜_粉丝", null, null);
                UserFansActivity.newActivity(getContext(),""+personMessageBean.userVO.userId);
            }
        });
        // The liked row responds only for the owner; on other users' wardrobes the listener does
        // nothing.
        llHeadLiked.setOnClickListener(view -> {
            if(isMainState){

                PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_like", 0L,
                        "个人中心_我的衣柜", "个人中心_我的衣柜_被喜欢", null, null);
                MessageLikeActivity.newActivity(getContext());
            }
        });


        ivHeadBack.setOnClickListener(view ->
                ((PersonalWardrobeActivity)getContext()).finish()
        );
        // The "more" button is hidden for the owner; for other users it opens the host activity's
        // operation popup.
        if(!isMainState) {
            ivHeadMore.setVisibility(VISIBLE);
            ivHeadMore.setOnClickListener(view -> ((PersonalWardrobeActivity) getContext()).showOperatePop());
        }else{
            ivHeadMore.setVisibility(GONE);
        }
    }

    /**
     * Updates only the follow button and the fan counter and does not check isMainState. For
     * example, setFollow(true, 12) shows the followed label, checks the button and sets the fans
     * text to "12".
     */
    public void setFollow(boolean follow, int followNum){
        if (follow) {
            tvHeadOperate.setText(R.string.focused);
        } else {
            tvHeadOperate.setText(R.string.btn_add_attention);
        }
        tvHeadOperate.setChecked(follow);
        tvHeadFansNum .setText(String.valueOf(followNum));

    }
}
