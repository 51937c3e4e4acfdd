/*
 * Shows the signed-in user's personal-center screen: profile header, level and badge icons,
 * product and earnings lines, spokesman panel, and links to related screens. getData asks
 * InteractionUtil for the profile, and the success callback parses it into the static
 * mPersonMessage before updateUI draws it. Pull-to-refresh, a successful publish and a product
 * deletion each call getData again. onResume redraws any cached profile first. Clicks reach
 * onCLickView, which sends an analytics hit and opens the matching screen. initView must inject
 * the views before any of these paths touches a field.
 */
package com.zenvoro.kkh.person.view;

import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.PersonMessageBean;
import com.zenvoro.kkh.bean.SignInBean;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.person.SpokesmanWebActivity;
import com.zenvoro.kkh.person.order.MyMoneyActivity;
import com.zenvoro.kkh.self.view.FansListActivity;
import com.zenvoro.kkh.self.view.IncomeActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.CustomDialog;
import com.zenvoro.kkh.view.PopNameTip;
import com.zenvoro.kkh.view.PopTaLTip;
import com.zenvoro.kkh.view.SignPop;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ut.mini.UTAnalytics;
import com.zhy.http.okhttp.bean.BaseBean;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Fragment for the personal center; the layout comes from setContentView and views are bound by
 * xUtils injection in initView.
 */
public class PersonFragment extends BaseFragment {


    @ViewInject(R.id.user_name)
    private TextView mUserName;
    @ViewInject(R.id.product_num)
    private TextView mProductNum;
    @ViewInject(R.id.photo)
    private SimpleDraweeView mPhoto;
    @ViewInject(R.id.rl_back)
    private View mBack;
    @ViewInject(R.id.layout_swipe_person_fragment)
    private KKHPtrFrameLayout mPtrFrameLayout;
    @ViewInject(R.id.iv_binding_status)
    private View mBindingStatusIV;
    /**
     * 金钱的内容
     */
    @ViewInject(R.id.money_content)
    private TextView mMoneyContent;
    @ViewInject(R.id.iv_master)
    private ImageView mMasterIV;

    @ViewInject(R.id.iv_level)
    private ImageView mLevelIV;

    @ViewInject(R.id.new_icon) private ImageView mNewIcon;

    private PopNameTip nameTipPop;

    private PopTaLTip taLTipPop;

    private SignPop signPop;

    @ViewInject(R.id.kkb_store_reminder) private RelativeLayout rlKKBReminder;
    @ViewInject(R.id.kkb_store_reminder_close) private ImageView ivKKBReminderClose;

    /**
     * True while the store reminder is visible, so a later profile refresh does not show it again
     * or re-register its close listener.
     */
    private boolean isMaskShow = false;

    @ViewInject(R.id.labelClickLL) private LinearLayout labelClickLL;
    //代言人详情
    @ViewInject(R.id.spokesmanRL) private RelativeLayout spokesmanRL;
    /**
     * Shown instead of spokesmanRL when the profile marks the user as a dealer (dealer == 1); the
     * two panels are switched together in updateUI.
     */
    @ViewInject(R.id.spokesmanDetailRL) private RelativeLayout spokesmanDetailRL;
    @ViewInject(R.id.fansNumTV) private TextView fansNumTV;
    @ViewInject(R.id.incomeTV) private TextView incomeTV;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.person_fragment, container, false);
    }

    private void checkBindingStatus() {
        boolean isClicked = PreferenceUtils.getInstance().isClickedBindingStatusDot();
        if (isClicked) {
            mBindingStatusIV.setVisibility(View.GONE);
        } else {
            NewUserBean userBean = PreferenceUtils.getInstance().readNewUserInfo();
            String userName = userBean.userName;
            String phone = userBean.phone;
            if (!TextUtils.isEmpty(userName) && userName.equals(phone)) {
                mBindingStatusIV.setVisibility(View.GONE);
            } else {
                mBindingStatusIV.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Fills every @ViewInject field from the inflated view; the steps below dereference those
        // fields, so this call must come first.
        ViewUtils.inject(this, getView());
        mBack.setVisibility(View.GONE);
        setPopTitleHeightWithOutTitleBar(50);
        // The loading pop stays up until the profile request finishes; both the success path and
        // the failure listener in getUserProfileFromNet dismiss it.
        showNetWorkPop(true);
        // Pulling down reloads the profile, and the request callbacks end the pull with
        // refreshComplete.
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });
        FrameLayout layout = (FrameLayout) mActivity.findViewById(android.R.id.content);

        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("ProductSource1","my");

        // The new badge stays visible until the user taps special_subject, which stores the
        // first-click preference and hides it.
        if(!PreferenceUtils.getInstance().getFirstClickToMain()){
            mNewIcon.setVisibility(View.VISIBLE);
        }else{
            mNewIcon.setVisibility(View.GONE);
        }



    }

    @Override
    protected void getData() {
        getUserProfileFromNet();

        PreferenceUtils.getInstance().isFirstClickTheme();
    }

    @Override
    protected void iniEvent() {
    }

    /**
     * 网络获取用户信息
     */
    private void getUserProfileFromNet() {
        // The user id is read from the stored user info and turned into a string by concatenation.
        // The callbacks run after the request and touch views and the static mPersonMessage.
        InteractionUtil.getInstance().getUserProfile(PreferenceUtils.getInstance().readNewUserInfo().userId + "", new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String returnJson) {
                // On a successful reply the bean is parsed and the dealer flag is saved to
                // preferences before updateUI runs. That way other code reading the preference
                // sees the same value the screen shows.
                if (GsonUtil.checkForSuccess(returnJson)) {
                    mPtrFrameLayout.refreshComplete();
                    mPersonMessage = GsonUtil.jsonToBean(returnJson, PersonMessageBean.class);
                    PreferenceUtils.getInstance().setDealer(mPersonMessage.dealer == 1);
                    updateUI();
                    dismissNetWorkPop();
                    mPtrFrameLayout.refreshComplete();

                    // The reminder appears only while the first-visit preference is still set.
                    // Closing it clears that preference, so it does not appear again on later
                    // visits.
                    if(PreferenceUtils.getInstance().isFirstIntoPersonFragment() && !isMaskShow){
                        rlKKBReminder.setVisibility(View.VISIBLE);
                        ivKKBReminderClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rlKKBReminder.setVisibility(View.GONE);
                                PreferenceUtils.getInstance().setFirstIntoPersonFragment(false);
                                isMaskShow = false;
                            }
                        });
                        isMaskShow = true;
                    }

                } else {
                    // On a server-side error the reply's message is shown as a toast, and the pull
                    // and loading pop are still ended so the screen does not stay stuck loading.
                    ToastUtil.showToastText(GsonUtil.getMsg(returnJson));
                    mPtrFrameLayout.refreshComplete();
                    dismissNetWorkPop();
                }
            }
        }, new InteractionUtil.InteractionFailureListener() {
            @Override
            public void onFailure(HttpException error, String msg) {
                mPtrFrameLayout.refreshComplete();
                dismissNetWorkPop();
            }
        });
    }

    /**
     * Static, so the last loaded profile outlives this fragment instance; onResume uses it to
     * redraw right away before any new request returns.
     */
    public static PersonMessageBean mPersonMessage;

    /**
     * Assumes mPersonMessage is non-null; both callers only reach here after it has been parsed or
     * checked.
     */
    private void updateUI() {

        if (null != mPersonMessage.userVO) {
            if (!TextUtils.isEmpty(mPersonMessage.userVO.headpic)) {
                KKLogUtils.e("SimpleDraweeView");
                mPhoto.setImageURI(Uri.parse(mPersonMessage.userVO.headpic));
            }
            TextUtilsKK.setTextGradient(mUserName, mPersonMessage.userVO.nickname, mPersonMessage.userVO.signinCount);

            if (mPersonMessage.userVO.vType == 1) {
                mMasterIV.setVisibility(View.VISIBLE);
            } else {
                mMasterIV.setVisibility(View.GONE);
            }

            if (mPersonMessage.userVO.level != null && mPersonMessage.userVO.level.level > 0) {
                // If the fragment is detached there is no context to resolve the icon. Returning
                // here also skips the product, earnings and spokesman updates below.
                if(getContext() == null)return;
                String packageName = getContext().getApplicationInfo().packageName;
                Resources resource = getContext().getResources();
                // The drawable is looked up by name in the app package. For example, level 3 looks
                // up "icon_vip_3", so each level needs a drawable with that name.
                mLevelIV.setImageResource(resource.getIdentifier("icon_vip_" + mPersonMessage.userVO.level.level, "drawable", packageName));
                mLevelIV.setVisibility(View.VISIBLE);
            } else {
                mLevelIV.setVisibility(View.GONE);
            }
        }

        String tvProduct = "宝贝 " + mPersonMessage.products + " 个，";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(tvProduct);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#fe7167"));
        // The span covers from index 2 to two characters before the end. For products = 12 the
        // text is "宝贝 12 个，" with length 8, so indexes 2 to 5, " 12 ", are coloured.
        spannableString.setSpan(foregroundColorSpan, 2, tvProduct.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mProductNum.setText(spannableString);

        String tvMoney = "共赚取 " + mPersonMessage.earned + " 元";
        SpannableStringBuilder spannableString1 = new SpannableStringBuilder(tvMoney);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#fe7167"));
        // The span starts after the three-character prefix and stops before the last character.
        // For earned printing as "3.5" the text "共赚取 3.5 元" has length 9, so indexes 3 to 7, " 3.5
        // ", are coloured.
        spannableString1.setSpan(foregroundColorSpan1, 3, tvMoney.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMoneyContent.setText(spannableString1);

        // Dealers see their fan count and share income; everyone else sees the entry that opens
        // the spokesman event page.
        if(1 == mPersonMessage.dealer){
            spokesmanDetailRL.setVisibility(View.VISIBLE);
            spokesmanRL.setVisibility(View.GONE);
            fansNumTV.setText(String.valueOf(mPersonMessage.fansCount));
            incomeTV.setText(String.valueOf(mPersonMessage.shareIncome));
        }else {
            spokesmanRL.setVisibility(View.VISIBLE);
            spokesmanDetailRL.setVisibility(View.GONE);
        }

    }

    @OnClick({2131625708, 2131625699, 2131625696, 2131625678, 2131625684, 2131625673, 2131625701, 2131625676,
            2131625679, 2131625677, 2131625703, 2131624119, 2131625674, 2131625689, 2131625690, 2131625693, 2131625694})
    public void onCLickView(View v) {
        // Each case sends its analytics hit and opens its screen. Cases whose id is absent from
        // the @OnClick list are never reached through this handler.
        switch (v.getId()) {
            case R.id.into_myself_chest:
                PhoneUtils.KKHCustomHitBuilder("personal_wardrobe", 0, "个人中心", "个人中心_我的衣柜", null, "我的衣柜");
                PersonalWardrobeActivity.newActivity(mActivity, PreferenceUtils.getInstance().getUserId());
                break;
            case R.id.punch_card:
                PhoneUtils.KKHCustomHitBuilder("personal_signature", 0, "个人中心", "个人中心_打卡", null, "我的衣柜");
                getSignatureData();
                break;

            case R.id.kk_store:
                NewUserBean newUserBean = PreferenceUtils.getInstance().readNewUserInfo();
                // A stored phone value containing "@" makes the user confirm a binding reminder
                // first. Confirming opens the same page as the direct path and sends the same hit.
                if (newUserBean.phone.contains("@")) {
                    showBindingDialog();
                } else {
                    PhoneUtils.KKHCustomHitBuilder("personal_kkb", 0, "个人中心", "个人中心_我的空空币", null, null);
                    EventWebViewActivity.newActivity(mActivity);
                }
                break;

            case R.id.special_subject:
                PhoneUtils.KKHSimpleHitBuilderWithTitle("我_报名上首页", "我_报名上首页", "个人中心");
                ThemeListActivity.newActivity(mActivity);
                // Storing the first click here keeps the new badge hidden on later initView calls
                // as well as right now.
                PreferenceUtils.getInstance().setFirstClickToMain();
                mNewIcon.setVisibility(View.GONE);
                break;

            case R.id.spokesmanRL:
                //入代言人
                SpokesmanWebActivity.newActivity(mActivity, "http://events.shop.example/event/243");
                PhoneUtils.KKHSimpleHitBuilder("我_成为代言人", "我");
                break;
            case R.id.incomeLL:
                //获得收益
                PhoneUtils.KKHSimpleHitBuilder("我_获得收益", "我");
                IncomeActivity.newActivity(getContext());
                break;
            case R.id.fansLL:
                //粉丝人数
                PhoneUtils.KKHSimpleHitBuilder("我_粉丝人数", "我");
                FansListActivity.newActivity(getContext());
                break;

            case R.id.how_to_be_dealer:
                EventWebViewActivity.newActivity(mActivity, "http://h5.shop.example/howIsdealer");
                PhoneUtils.KKHSimpleHitBuilder("如何成为代言人", "我");
                break;
            case R.id.welfare_of_dealer:
                EventWebViewActivity.newActivity(mActivity, "http://h5.shop.example/dealerProfit");
                PhoneUtils.KKHSimpleHitBuilder("代言人福利", "我");
                break;
            case R.id.mine_like:
                PhoneUtils.KKHCustomHitBuilder("personal_favourite", 0, "个人主页", "个人中心_我喜欢的", null, null);
                IlikeActivity.newActivity(mActivity);
                break;

            case R.id.mine_order_list:
                PhoneUtils.KKHCustomHitBuilder("personal_order", 0, "个人主页", "个人中心_我的订单", null, null);
                AccountActivity.newActivity(mActivity, false);
                break;
            case R.id.mine_wallet:
                PhoneUtils.KKHCustomHitBuilder("personal_wallet", 0, "个人中心", "个人中心_我的钱包", null, "我的衣柜");
                MyMoneyActivity.newActivity(mActivity);
                break;
            case R.id.mine_coupon:
                PhoneUtils.KKHCustomHitBuilder("my_coupon", 0, "个人中心", "个人中心_我的卡券", null, null);
                EventWebViewActivity.newActivity(mActivity, "http://store.shop.example/coin/MyCards");
                break;
            case R.id.rl_setting://设置
                // Updates the binding dot before the settings screen opens.
                checkBindingStatus();
                PhoneUtils.KKHCustomHitBuilder("into_setting", 0, "个人主页", "个人主页_进入设置", null, "设置");

                SettingActivity.newActivity(mActivity);
                break;
            default:
                break;
        }
    }


    public void getSignatureData() {
        // The reply is cast to SignInBean, so the listener expects the sign-in request to deliver
        // that type.
        NewInteractionUtils.signIn(new NewInteractionUtils.RequestCompletedListener() {
                    @Override
                    public void onSuccess(Object response) {
                        SignInBean signInBean = (SignInBean) response;
                        // The sign pop is built only when the reply holds entries, anchored on the
                        // user-name view. The negated sign flag is read before setSignFlag runs,
                        // so the pop receives the state from before this sign-in.
                        if (!signInBean.getData().isEmpty()) {
                            signPop = new SignPop(getContext(), mUserName);
                            signPop.setData(signInBean.getData(), !PreferenceUtils.getInstance().getSignFlag());
                            PreferenceUtils.getInstance().setSignFlag();

                        }
                    }
                }, new NewInteractionUtils.RequestErrorListener() {
                    @Override
                    public void onError(BaseBean bean) {

                    }
                }
        );
    }


    /**
     * The message is set after show(). A positive click sends the store analytics hit and opens
     * the event page, and a negative click just closes with no action.
     */
    private void showBindingDialog() {
        CustomDialog customDialg = new CustomDialog(mActivity);
        customDialg.show();
        customDialg.setMessage(R.string.kkbi_binding_remind);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                PhoneUtils.KKHCustomHitBuilder("personal_kkb", 0, "个人中心", "个人中心_我的空空币", null, null);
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
        // Redraws from the cached static profile so returning to the screen shows data at once
        // without waiting for the network.
        if (null != mPersonMessage) {
            updateUI();
        }
        checkBindingStatus();
        if (Constants.publishSuccess) {
            // Each flag is cleared before getData, so one publish or one deletion causes exactly
            // one reload on the next resume.
            Constants.publishSuccess = false;
            getData();
        }
        if (Constants.deleteProduct) {
            Constants.deleteProduct = false;
            getData();
        }
    }

    public void updateUserHeader() {
        // Builds the header image from the stored user info rather than mPersonMessage, passing
        // the URL and "80w" through FileUtils.scaleImageUrl.
        mPhoto.setImageURI(Uri.parse(FileUtils.scaleImageUrl(PreferenceUtils.getInstance().readNewUserInfo().headpic, "80w")));
    }

}
