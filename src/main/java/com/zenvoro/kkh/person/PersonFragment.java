/*
 * Shows the signed-in user's profile page. It loads the profile from the network and paints the
 * avatar, name, badge and red-highlighted product and earnings counts. Taps on menu entries send
 * one analytics hit and open other screens. initView wires the injected views, pull-to-refresh and
 * the sign-in panel. getData runs on refresh, and from onResume when the publish or delete flags
 * are set; it fetches the profile and updates the new-theme icon. The parsed profile lives in a
 * static field, so onResume can redraw from the last result without a request, and updateUI must
 * only run once that field is set.
 */
package com.zenvoro.kkh.person;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.PersonMessageBean;
import com.zenvoro.kkh.bean.SignatureBean;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.person.order.MyMoneyActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.CustomDialog;
import com.zenvoro.kkh.view.SignatureHoldView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ut.mini.UTAnalytics;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 描述：个人中心
 */
public class PersonFragment extends BaseFragment {

    // new user mask
    @ViewInject(R.id.kkb_store_reminder)
    private RelativeLayout rlKKBReminder;

    @ViewInject(R.id.kkb_store_reminder_close)
    private ImageView ivKKBReminderClose;

    /**
     * Keeps later profile loads from showing the first-visit mask again while it is already up;
     * the close button resets it.
     */
    private boolean isMaskShow = false;

    @ViewInject(R.id.rl_back)
    private View mBack;
    @ViewInject(R.id.photo)
    private SimpleDraweeView mPhoto;
    @ViewInject(R.id.user_name)
    private TextView mUserName;
    @ViewInject(R.id.iv_master)
    private ImageView mMasterIV;
    @ViewInject(R.id.iv_binding_status)
    private View mBindingStatusIV;
    @ViewInject(R.id.product_num)
    private TextView mProductNum;
    @ViewInject(R.id.money_content)
    private TextView mMoneyContent;
    /**
     * Static, so it outlives this fragment instance and holds the most recent profile response for
     * every instance.
     */
    public static  PersonMessageBean mPersonMessage;
    @ViewInject(R.id.layout_swipe_person_fragment)
    private KKHPtrFrameLayout mPtrFrameLayout;


    @ViewInject(R.id.new_icon)
    private ImageView mNewIcon;
    /**
     * Cached sign-in log; once it is set, getSignatureData stops making requests.
     */
    private SignatureBean mSignatureBean;
    private SignatureHoldView mSignatureHoldView;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.person_fragment, container, false);
    }

    /**
     * Reads the tapped-dot flag and the stored user. Each of its three branches sets the binding
     * dot to GONE, so the dot ends up hidden whichever way the checks go.
     */
    private void checkBindingStatus(){
        boolean dot = PreferenceUtils.getInstance().isClickedBindingStatusDot();
        if (!dot) {
            NewUserBean userBean = PreferenceUtils.getInstance().readNewUserInfo();
            String userName = userBean.userName;
            String phone = userBean.phone;
            if (!TextUtils.isEmpty(userName) && userName.equals(phone)) {
                mBindingStatusIV.setVisibility(View.GONE);
            } else {
                mBindingStatusIV.setVisibility(View.GONE);
            }
        } else {
            mBindingStatusIV.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Injection must run first: every @ViewInject field is null until it does, and the lines
        // below use them.
        ViewUtils.inject(this, getView());
        mBack.setVisibility(View.GONE);
        setPopTitleHeightWithOutTitleBar(50);
        // Both the success and the failure callbacks of the profile request dismiss this loading
        // pop.
        showNetWorkPop(true);
        // Pull-to-refresh reloads through getData, and every callback of getUserProfileFromNet
        // stops the refresh spinner.
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });
        // The sign-in panel is attached to the activity's content frame, not to this fragment's
        // layout, and getSignatureData fills it with data later.
        FrameLayout contentView = (FrameLayout) mActivity.findViewById(android.R.id.content);
        mSignatureHoldView = new SignatureHoldView();
        mSignatureHoldView.getView(contentView, mActivity);
        // Events sent later through the default tracker carry ProductSource1 set to my.
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("ProductSource1", "my");
    }

    @Override
    protected void getData() {
        // The request is asynchronous, so the icon below is updated before the profile arrives.
        getUserProfileFromNet();
        // The flag stays true until the topic entry is tapped, and onCLickView clears it there.
        boolean firstIntoPersonFragment = PreferenceUtils.getInstance().isFirstClickTheme();
        if (firstIntoPersonFragment) {//有新专题
            mNewIcon.setVisibility(View.VISIBLE);
        } else {
            mNewIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void iniEvent() {

    }

    private void getUserProfileFromNet() {
        // Concatenation turns the numeric user id from preferences into a string. The first lambda
        // gets the response body, and the second runs on a network error.
        InteractionUtil.getInstance().getUserProfile(PreferenceUtils.getInstance().readNewUserInfo().userId + "", result -> {
            if (GsonUtil.checkForSuccess(result)) {
                mPtrFrameLayout.refreshComplete();
                // The bean is stored in the static field before updateUI, because updateUI reads
                // it from there.
                mPersonMessage = GsonUtil.jsonToBean(result, PersonMessageBean.class);
                updateUI();
                dismissNetWorkPop();
                mPtrFrameLayout.refreshComplete();

                // The preference stays true until the close button is tapped, so the mask returns
                // on each load until then. isMaskShow stops a refresh from registering it again
                // while it is visible.
                if (PreferenceUtils.getInstance().isFirstIntoPersonFragment() && !isMaskShow) {
                    rlKKBReminder.setVisibility(View.VISIBLE);
                    ivKKBReminderClose.setOnClickListener(v -> {
                        rlKKBReminder.setVisibility(View.GONE);
                        PreferenceUtils.getInstance().setFirstIntoPersonFragment(false);
                        isMaskShow = false;
                    });
                    isMaskShow = true;
                }
            } else {
                // A failed response shows the server's message and still stops the spinner and the
                // loading pop.
                ToastUtil.showToastText(GsonUtil.getMsg(result));
                mPtrFrameLayout.refreshComplete();
                dismissNetWorkPop();
            }
        }, (error, msg) -> {
            mPtrFrameLayout.refreshComplete();
            dismissNetWorkPop();
        });
    }

    /**
     * Precondition: mPersonMessage is non-null. userVO may be null; then the avatar, name and
     * badge keep their previous content, but the counts are still drawn.
     */
    private void updateUI() {
        if (mPersonMessage.userVO != null) {
            if (!TextUtils.isEmpty(mPersonMessage.userVO.headpic)) {
                mPhoto.setImageURI(Uri.parse(mPersonMessage.userVO.headpic));
            }
            TextUtilsKK.setTextGradient(mUserName, mPersonMessage.userVO.nickname, mPersonMessage.userVO.signinCount);
            // INVISIBLE keeps the badge's space in the layout, while GONE would remove it.
            if (mPersonMessage.userVO.vType == 1) {
                mMasterIV.setVisibility(View.VISIBLE);
            } else {
                mMasterIV.setVisibility(View.INVISIBLE);
            }
        }
        String tvProduct = "宝贝 " + String.valueOf(mPersonMessage.products) + " 个，";
        SpannableStringBuilder builder = new SpannableStringBuilder(tvProduct);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#fe7167"));
        // The span runs from index 2 to length minus 2, which colors the number and the spaces
        // around it. For 12 products, the text 宝贝 12 个， has length 8, so indices 2 to 6 cover " 12
        // ".
        builder.setSpan(redSpan, 2, tvProduct.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mProductNum.setText(builder);
        String tvMoney = "共赚取 " + mPersonMessage.earned + " 元";
        SpannableStringBuilder builder1 = new SpannableStringBuilder(tvMoney);
        ForegroundColorSpan redSpan1 = new ForegroundColorSpan(Color.parseColor("#fe7167"));
        // Same idea with a one-character suffix: for 35 earned, 共赚取 35 元 has length 8, and indices
        // 3 to 7 cover " 35 ".
        builder1.setSpan(redSpan1, 3, tvMoney.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMoneyContent.setText(builder1);
    }

    /**
     * Dispatches taps on the menu entries by view id. Each case sends one analytics hit before it
     * opens its screen.
     */
    @OnClick({2131559677, 2131559668, 2131559665, 2131559660, 2131559656, 2131559670, 2131559658, 2131559661,
            2131559659, 2131559672})
    public void onCLickView(View v) {
        switch (v.getId()) {
            case R.id.into_myself_chest://我的衣柜
                PhoneUtils.KKHCustomHitBuilder("personal_wardrobe", 0L, "个人中心", "个人中心_我的衣柜", null, "我的衣柜");
                MyselfProductsActivity.newActivity(mActivity);
                break;
            case R.id.punch_card://打卡
                PhoneUtils.KKHCustomHitBuilder("personal_signature", 0L, "个人中心", "个人中心_打卡", null, "我的衣柜");
                getSignatureData();
                break;
            case R.id.kk_store:
                NewUserBean newUserBean= PreferenceUtils.getInstance().readNewUserInfo();
                // A stored phone containing @ shows the binding reminder dialog first. Its
                // positive button opens the same page, with the same hit, as the else branch.
                if(newUserBean.phone.contains("@")){
                    showBindingDialog();
                }else{
                    PhoneUtils.KKHCustomHitBuilder("personal_kkb", 0L, "个人中心", "个人中心_我的空空币", null, null);
                    EventWebViewActivity.newActivity(mActivity);
                }
                break;
            case R.id.special_subject:
                PhoneUtils.KKHCustomHitBuilder("personal_center_subject_enroll", 0L, "个人中心", "个人中心_专题报名", null, "我的衣柜");
                ThemeListActivity.newActivity(mActivity);
                // Hides the new-theme icon right away and clears the flag, so later getData calls
                // keep it hidden.
                mNewIcon.setVisibility(View.GONE);
                PreferenceUtils.getInstance().setFirstClickTheme(false);
                break;
            case R.id.mine_like:
                PhoneUtils.KKHCustomHitBuilder("personal_favourite", 0L, "个人主页", "个人中心_我喜欢的", null, null);
                IlikeActivity.newActivity(mActivity);
                break;
            case R.id.mine_order_list://订单列表
                PhoneUtils.KKHCustomHitBuilder("personal_order", 0L, "个人主页", "个人中心_我的订单", null, null);
                AccountActivity.newActivity(mActivity, false);
                break;
            case R.id.mine_wallet:
                PhoneUtils.KKHCustomHitBuilder("personal_wallet", 0L, "个人中心", "个人中心_我的钱包", null, "我的衣柜");
                MyMoneyActivity.newActivity(mActivity);
                break;
            case R.id.mine_coupon:
                PhoneUtils.KKHCustomHitBuilder("my_coupon", 0L, "个人中心", "个人中心_我的卡券", null, null);
                EventWebViewActivity.newActivity(mActivity,"http://store.example/coin/MyCards");
                break;
            case R.id.rl_setting:
                // Refreshes the binding dot before leaving for settings.
                checkBindingStatus();
                PhoneUtils.KKHCustomHitBuilder("into_setting", 0L, "个人主页", "个人主页_进入设置", null, "设置");
                SettingActivity.newActivity(mActivity);
                break;

        }
    }

    /**
     * Fetches the sign-in log only while nothing is cached. Later taps reuse the cached bean
     * without a request, and a failed response leaves the cache null, so the next tap tries again.
     */
    public void getSignatureData() {
        if (mSignatureBean == null) {
            InteractionUtil.getSiginLog(sig -> {
                if (GsonUtil.checkForSuccess(sig)) {
                    mSignatureBean = GsonUtil.jsonToBean(sig, SignatureBean.class);
                    mSignatureHoldView.setView(mSignatureBean, false);
                    if (mSignatureBean.signinLogVOs.size() > 6) {
                        mSignatureHoldView.setView(mSignatureBean, false);
                    }
                }
            });
        } else {
            // With cached data the view is shown again, as on the first tap.
            if (mSignatureBean.signinLogVOs != null) {
                mSignatureHoldView.setView(mSignatureBean, false);
            }
        }
    }
    /**
     * The dialog is shown before its message and listener are set. Only the positive button does
     * anything.
     */
    private void showBindingDialog(){
        CustomDialog customDialg = new CustomDialog(mActivity);
        customDialg.show();
        customDialg.setMessage(R.string.kkbi_binding_remind);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                PhoneUtils.KKHCustomHitBuilder("personal_kkb", 0L, "个人中心", "个人中心_我的空空币", null, null);
                EventWebViewActivity.newActivity(mActivity);
            }

            @Override
            public void negativeClick() {
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the last loaded profile without a request; the static field may have been
        // set during an earlier visit.
        if (mPersonMessage != null) {
            updateUI();
        }
        checkBindingStatus();

        // Each flag is cleared before reloading, so one publish or delete causes one reload. If
        // both flags are set, getData runs twice.
        if (Constants.publishSuccess) {
            Constants.publishSuccess = false;
            getData();
        }
        if (Constants.deleteProduct) {
            Constants.deleteProduct = false;
            getData();
        }
    }
}
