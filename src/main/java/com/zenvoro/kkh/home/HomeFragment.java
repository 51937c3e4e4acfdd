/*
 * Hosts the home screen's two tabs of child fragments and layers two overlays on the activity's
 * content view: a red-packet dialog and a sign-in calendar. Tapping a tab header either switches
 * child fragments by hiding one and showing the other, or, if that tab is already active, calls
 * its registered refresh listener. The children call back into showRedPocket and
 * showSignatureView. The red-packet flow makes server requests through InteractionUtil and shares
 * the static Constants.isFromClickRedPocket flag with the sign-in panel. That flag is set when the
 * user leaves the packet to log in or bind a phone, and cleared when the packet is closed. Closing
 * the packet stores a preference that stops the automatic offer from appearing again.
 */
package com.zenvoro.kkh.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.bean.OpenRedPacketBean;
import com.zenvoro.kkh.bean.RedPacketBean;
import com.zenvoro.kkh.bean.RedPacketStateBean;
import com.zenvoro.kkh.bean.SignatureBean;
import com.zenvoro.kkh.home.search.view.SearchActivity;
import com.zenvoro.kkh.init.binding.PhoneBindingActivityByLuckMoney;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ShowRedPocketListener;
import com.zenvoro.kkh.utils.ShowSignatureViewListener;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.SignatureView;
import com.umeng.analytics.MobclickAgent;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements ShowRedPocketListener, ShowSignatureViewListener {

    private View rlRecommend;
    private View rlchoicely;
    private View lineRecommendTitle;
    private View lineChoiceTitle;
    private TextView tvRecommendTitle;
    private TextView tvChoicelyTitle;

    /**
     * Full-screen sign-in overlay added to the activity's content FrameLayout rather than to this
     * fragment's layout, so it covers the whole screen; initView finds or creates it and
     * setSignatureGridView fills it.
     */
    private View signatureView;
    //签到小图标
    private View signatureSmallView;
    //红包领取小图标
    private View ivRedPocketSmallView;
    /**
     * Refresh callbacks read by position: freshHome treats index 0 as the recommend tab and index
     * 1 as the choicely tab, so the two listeners have to be registered in that order before a tab
     * is tapped a second time.
     */
    private List<HomeFragmentTabClickListener> listeners = new ArrayList<>();

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.home_fragment, container, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        rlRecommend = fragmentContentView.findViewById(R.id.rl_recommend);
        rlchoicely = fragmentContentView.findViewById(R.id.rl_choicely);
        lineChoiceTitle = fragmentContentView.findViewById(R.id.line_choice_title);
        lineRecommendTitle = fragmentContentView.findViewById(R.id.line_recommend_title);
        tvChoicelyTitle = (TextView) fragmentContentView.findViewById(R.id.tv_choicely_title);
        tvRecommendTitle = (TextView) fragmentContentView.findViewById(R.id.tv_recommend_title);
        signatureSmallView = fragmentContentView.findViewById(R.id.signature_small_view);
        ivRedPocketSmallView = fragmentContentView.findViewById(R.id.iv_red_pocket_small_view);
        // Selecting the first tab here also adds the recommend child fragment and points its
        // red-packet and sign-in callbacks at this fragment.
        showFragment(0);
        FrameLayout contentView = (FrameLayout) mActivity.findViewById(android.R.id.content);
        // The overlay is looked up by id first, so a view created again on the same activity
        // reuses the overlay already added instead of stacking a second copy.
        signatureView = mActivity.findViewById(R.id.fl_signature_view);

        if (signatureView == null) {
            signatureView = LayoutInflater.from(mActivity).inflate(R.layout.signature_view, null);
            contentView.addView(signatureView);
        }
        signatureView.setVisibility(View.GONE);
        // The empty click listener makes the overlay consume taps, so they do not reach the home
        // content underneath.
        signatureView.setOnClickListener(v -> {
        });

    }

    @Override
    protected void getData() {
        boolean hasClosedRedPocket = PreferenceUtils.getInstance().getHasClosedRedPocket();

        // The switch is only fetched while the user has not closed the red packet. The result goes
        // into Constants.redPacketIsOpend, which showRedPocket checks before offering the packet;
        // on an error or a non-success code the flag keeps whatever value it had.
        if (!hasClosedRedPocket) {
            InteractionUtil.getInstance().getRedPacketSwitch("LM_INDEX_3", result -> {
                if ("success".equals(GsonUtil.getCode(result))) {
                    RedPacketBean redPacketBean = GsonUtil.jsonToBean(result, RedPacketBean.class);
                    Constants.redPacketIsOpend = redPacketBean.opened;

                }
            }, (error, msg) -> {
            });
        }
    }

    @Override
    public void showSignatureView() {

        // Skipped while a red-packet flow is under way (isFromClickRedPocket set); in that case
        // the panel is requested from showSignatureViewAfterCloseRedPocket once the packet is
        // closed.
        if (InteractionUtil.getInstance().checkLoginStatus(mActivity) && !Constants.isFromClickRedPocket) {
            getSignatureData();
        }
    }

    private void getSignatureData() {
        // Two chained requests: the sign-in switch first, and the sign-in log only if the switch's
        // "opened" field is true. When the switch is off, the panel and its small icon are hidden
        // and the main activity's publish prompt is shown instead.
        InteractionUtil.getInstance().getRedPacketSwitch("LM_SIGNIN", result1 -> {

            if (GsonUtil.getBoolean(result1, "opened")) {

                InteractionUtil.getSiginLog(sig -> {
                    if (GsonUtil.checkForSuccess(sig)) {
                        SignatureBean signatureBean = GsonUtil.jsonToBean(sig, SignatureBean.class);
                        // The calendar is filled only when the log holds at least seven entries; a
                        // shorter log leaves the panel as it was.
                        if (signatureBean.signinLogVOs.size()>6){
                            setSignatureGridView(signatureBean);
                        }

                    }
                });
            } else {
                dismissSignatureView();
                ((MainActivity) mActivity).showPublishPrompt();
            }
        }, (error, msg) -> {
        });
    }

    @Override
    protected void iniEvent() {
        // Both headers go through freshHome, which uses the clicked view's id to tell which tab
        // was hit.
        RxViewUtil.clickEvent(rlRecommend, () -> freshHome(rlRecommend));
        RxViewUtil.clickEvent(rlchoicely, () -> freshHome(rlchoicely));
        RxViewUtil.clickEvent(fragmentContentView.findViewById(R.id.btn_search), () -> {
            // The selected state set in selectTitle tells which tab is active, so the search hit
            // is tagged with the current tab.
            if (tvRecommendTitle.isSelected()) {
                PhoneUtils.KKHCustomHitBuilder("home_page_search", 00, "首页_专题_搜索", "首页", null, "首页-搜索");
            } else {
                PhoneUtils.KKHCustomHitBuilder("home_page_search", 00, "首页_精选_搜索", "首页", null, "首页-搜索");
            }
            SearchActivity.newActivity(mActivity);
        });

    }

    /**
     * Either switches tabs or, when the tapped tab is already active, asks that tab's listener to
     * refresh. A null view refreshes the current tab without logging any analytics.
     */
    public void freshHome(View view) {

        if (view == null) {
            if (tvRecommendTitle.isSelected()) {
                listeners.get(0).onUpdate();
            } else {
                listeners.get(1).onUpdate();
            }
            return;
        }

        // Compares ids rather than instances; any non-null view whose id is not the recommend
        // header's is handled as the choicely header.
        if (view.getId() == rlRecommend.getId()) {
            // 首页顶部专题入口点击量
            PhoneUtils.KKHCustomHitBuilder("homepage_topic", 0, "首页", "首页_专题", null, null);
            // Sets a global analytics property so that later tracked events carry the topic tab as
            // their source until the other tab overwrites it.
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("ProductSource1", "home_topic");
            if (tvRecommendTitle.isSelected()) {
                listeners.get(0).onUpdate();
            } else {
                showFragment(0);
            }

        } else {

            // 首页顶部精选入口点击量
            PhoneUtils.KKHCustomHitBuilder("homepage_choicely", 0, "首页", "首页_精选", null, null);
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("ProductSource1", "home_selected");
            if (tvChoicelyTitle.isSelected()) {
                listeners.get(1).onUpdate();
            } else {
                showFragment(1);
            }
        }

    }

    /**
     * Must run before isFromClickRedPocket is reset, because it only reloads the sign-in panel
     * while that flag is still true. Every close path therefore calls it first and clears the flag
     * afterwards. The open hit is logged even when the panel is not reloaded.
     */
    private void showSignatureViewAfterCloseRedPocket() {
        PhoneUtils.KKHCustomHitBuilder("check_ins_open", 0, "首页", "签到_打开", null, null);
//       关闭红包以后判断是否再显示签到
        if (InteractionUtil.getInstance().checkLoginStatus(mActivity) && Constants.isFromClickRedPocket) {

            getSignatureData();
        }
    }

    @Override
    public void showRedPocket(boolean hasUnPickRedPocket) {
        // Offers the packet only when no packet overlay is showing, the small packet icon is
        // hidden, the user has not closed the packet before, and the server switch stored by
        // getData is on.
        View redPocketView = mActivity.findViewById(android.R.id.content).findViewById(R.id.redpocket_view);
        if (redPocketView == null || redPocketView.getVisibility() == View.GONE) {
            if (ivRedPocketSmallView.getVisibility() == View.GONE) {
                boolean hasClosedRedPocket = PreferenceUtils.getInstance().getHasClosedRedPocket();
                if (!hasClosedRedPocket) {
                    if (Constants.redPacketIsOpend) {
                        redPacketSwitch();
                        ivRedPocketSmallView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Logged-in users get the packet state from the server. Anyone else gets the packet overlay
     * with no id; tapping open there leads to phone verification instead of a request.
     */
    public void redPacketSwitch() {
        if (InteractionUtil.getInstance().checkLoginStatus(mActivity)) {
            InteractionUtil.getInstance().getRedPacketState("LM_INDEX_3", result -> {
                if ("success".equals(GsonUtil.getCode(result))) {
                    RedPacketStateBean redPacketStateBean = GsonUtil.jsonToBean(result, RedPacketStateBean.class);
                    if (redPacketStateBean.available) {
                        // Only the first entry of luckyMoneys is used; its id is turned into the
                        // string that the open request takes.
                        String luckyMoneyId = "" + redPacketStateBean.luckyMoneys.get(0).id;
                        setRedPocketView(luckyMoneyId);
                    } else if (Constants.isFromClickRedPocket) {
                        FrameLayout contentView = (FrameLayout) mActivity.findViewById(android.R.id.content);
                        // This overlay is inflated and added on top on every such call rather than
                        // looked up by id.
                        View redPocketViewHasReceived = LayoutInflater.from(mActivity).inflate(R.layout.redpocket_view_has_received, null);
                        redPocketViewHasReceived.setOnClickListener(v -> {

                        });
                        contentView.addView(redPocketViewHasReceived);
                        redPocketViewHasReceived.bringToFront();
                        View toKKBi = redPocketViewHasReceived.findViewById(R.id.open_to_kkbi_has_received);
                        View ivClose = redPocketViewHasReceived.findViewById(R.id.iv_close);
                        // Both buttons on this overlay hide it, mark the packet closed, give the
                        // sign-in panel its chance, and only then clear the flag.
                        ivClose.setOnClickListener(v -> {
                            PhoneUtils.KKHCustomHitBuilder("red_pocket_close", 0, "首页", "红包_关闭", "首页", null);
                            redPocketViewHasReceived.setVisibility(View.GONE);
                            PreferenceUtils.getInstance().setHasClosedRedPocket(true);
                            showSignatureViewAfterCloseRedPocket();
                            Constants.isFromClickRedPocket = false;
                        });
                        toKKBi.setOnClickListener(v -> {
                            EventWebViewActivity.newActivity(mActivity);
                            redPocketViewHasReceived.setVisibility(View.GONE);
                            PreferenceUtils.getInstance().setHasClosedRedPocket(true);
                            showSignatureViewAfterCloseRedPocket();
                            Constants.isFromClickRedPocket = false;
                        });
                    }
                } else {
                    // Any non-success code shows the server's message as a toast and displays no
                    // overlay.
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            });

        } else {
            setRedPocketView(null);
        }
    }

    /**
     * Reuses the packet overlay if one is already in the content view. Each call resets the label
     * and hides the go-to button, so a reopened overlay starts in its unopened state. The
     * listeners below are set again on every call and replace those from any earlier call.
     */
    public void setRedPocketView(String luckyMoneyId) {
        FrameLayout contentView = (FrameLayout) mActivity.findViewById(android.R.id.content);
        View redPocketView = contentView.findViewById(R.id.redpocket_view);
        if (redPocketView == null) {
            redPocketView = LayoutInflater.from(mActivity).inflate(R.layout.redpocket_view, null);
            redPocketView.setOnClickListener(v -> {

            });
            contentView.addView(redPocketView);
        }
        redPocketView.setVisibility(View.VISIBLE);
        redPocketView.bringToFront();
        View ivRedPocketClose = redPocketView.findViewById(R.id.iv_red_pocket_close);
        ImageView ivRedPocket = (ImageView) redPocketView.findViewById(R.id.iv_red_pocket);
        TextView tv_money = (TextView) redPocketView.findViewById(R.id.tv_money);
        View rlRedPocket = redPocketView.findViewById(R.id.rl_red_pocket);
        RelativeLayout rlOpen = (RelativeLayout) redPocketView.findViewById(R.id.rl_open);
        TextView tv_text = (TextView) redPocketView.findViewById(R.id.tv_text);
        tv_text.setText("点击拆礼包");
        View openToKKBi = redPocketView.findViewById(R.id.open_to_kkbi);
        openToKKBi.setVisibility(View.GONE);

        // Drops the card from 100dp above its place down to rest, bouncing over 500 ms. This also
        // returns translationY to 0 after showSmallRedPocket left the card shifted down.
        ValueAnimator animator = ValueAnimator.ofFloat(UIUtils.dip2px(mActivity, -100), 0);
        animator.setInterpolator(new BounceInterpolator());

        animator.setDuration(500);// 动画时长
        animator.addUpdateListener(animation -> {
            rlRedPocket.setTranslationY((Float) animation.getAnimatedValue());
        });
        animator.start();
        View finalRedPocketView = redPocketView;
        // Three cases. Logged in with an id: send the open request. Logged in without an id:
        // nothing happens. Logged out: go to phone verification, mark the packet closed, set the
        // flag, and shrink the card into the small icon.
        rlOpen.setOnClickListener(v -> {
            if (InteractionUtil.getInstance().checkLoginStatus(mActivity)) {
                if (luckyMoneyId != null) {
                    InteractionUtil.getInstance().openRedPacket(luckyMoneyId,
                            result -> {
                                // Four outcomes by result code. Success swaps in the open image,
                                // shows the amount and the go-to button. had_opened shows the
                                // pressed open image without an amount. not_binding_phone hides
                                // the overlay and starts phone binding with the flag set. Any
                                // other code disables the open button and shows the server message
                                // in its place.
                                if ("success".equals(GsonUtil.getCode(result))) {
                                    OpenRedPacketBean openRedPacketBean = GsonUtil.jsonToBean(result, OpenRedPacketBean.class);
                                    ivRedPocket.setImageResource(R.drawable.hongbao_big_open);
                                    tv_money.setVisibility(View.VISIBLE);
                                    rlOpen.setVisibility(View.GONE);
                                    tv_money.setText(openRedPacketBean.money + "");
                                    openToKKBi.setVisibility(View.VISIBLE);
                                } else if ("had_opened".equals(GsonUtil.getCode(result))) {
                                    rlOpen.setVisibility(View.GONE);
                                    openToKKBi.setVisibility(View.VISIBLE);
                                    ivRedPocket.setImageResource(R.drawable.hongbao_big_open_pressed);
                                } else if ("not_binding_phone".equals(GsonUtil.getCode(result))) {
                                    PreferenceUtils.getInstance().setHasClosedRedPocket(true);
                                    PhoneBindingActivityByLuckMoney.newActivity(mActivity);
                                    finalRedPocketView.setVisibility(View.GONE);
                                    Constants.isFromClickRedPocket = true;

                                } else {
                                    rlOpen.setClickable(false);
                                    tv_text.setText(GsonUtil.getMsg(result));
                                    ivRedPocket.setImageResource(R.drawable.hongbao_big_close_empty);
                                }
                            });
                }
            } else {
                PhoneVerificationActivity.newActivity(mActivity);
                PreferenceUtils.getInstance().setHasClosedRedPocket(true);
                Constants.isFromClickRedPocket = true;
                showSmallRedPocket(finalRedPocketView, rlRedPocket);
            }

        });
        // Press feedback: the card scales to 0.8 on down and back to 1 on up or cancel, 100 ms
        // each. Returning false leaves the event unconsumed, so the click listener above still
        // fires.
        rlOpen.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ValueAnimator animator1 = ValueAnimator.ofFloat(1, 0.8f);
                    animator1.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator1.setDuration(100);// 动画时长
                    animator1.addUpdateListener(animation -> {
                        rlRedPocket.setScaleX((Float) animation.getAnimatedValue());
                        rlRedPocket.setScaleY((Float) animation.getAnimatedValue());
                    });
                    animator1.start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ValueAnimator animator2 = ValueAnimator.ofFloat(0.8f, 1);
                    animator2.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator2.setDuration(100);// 动画时长
                    animator2.addUpdateListener(animation -> {
                        rlRedPocket.setScaleX((Float) animation.getAnimatedValue());
                        rlRedPocket.setScaleY((Float) animation.getAnimatedValue());
                    });
                    animator2.start();
                    break;
            }
            return false;
        });
        // Marks the packet closed before leaving for the event page, then hands over to the
        // sign-in panel while the flag is still set.
        openToKKBi.setOnClickListener(v -> {
            PreferenceUtils.getInstance().setHasClosedRedPocket(true);
            EventWebViewActivity.newActivity(mActivity);
            finalRedPocketView.setVisibility(View.GONE);
            showSignatureViewAfterCloseRedPocket();
            Constants.isFromClickRedPocket = false;
        });
        // Close always marks the packet closed. A logged-in user gets the overlay and small icon
        // hidden and the sign-in panel's turn. A logged-out user sees the card shrink into the
        // small icon, which then leads to phone verification.
        ivRedPocketClose.setOnClickListener(v -> {
            PreferenceUtils.getInstance().setHasClosedRedPocket(true);
            if (InteractionUtil.getInstance().checkLoginStatus(mActivity)) {
                finalRedPocketView.setVisibility(View.GONE);
                ivRedPocketSmallView.setVisibility(View.GONE);
                showSignatureViewAfterCloseRedPocket();
                Constants.isFromClickRedPocket = false;
            } else {
                showSmallRedPocket(finalRedPocketView, rlRedPocket);
            }

        });
        // The small icon sends the user to phone verification and sets the flag without checking
        // login state.
        ivRedPocketSmallView.setOnClickListener(v -> {

            PhoneVerificationActivity.newActivity(mActivity);
            Constants.isFromClickRedPocket = true;

        });

    }

    /**
     * Runs three 200 ms animators together: scale from 1 to 0.2, plus translation 130dp right and
     * 200dp down, so the card appears to fly into the small icon.
     */
    private void showSmallRedPocket(View finalRedPocketView, View rlRedPocket) {
        ValueAnimator animator2 = ValueAnimator.ofFloat(1, 0.2f);
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.setDuration(200);// 动画时长
        animator2.addUpdateListener(animation -> {
            rlRedPocket.setScaleX((Float) animation.getAnimatedValue());
            rlRedPocket.setScaleY((Float) animation.getAnimatedValue());
        });
        animator2.start();
        // When the scale animation ends, the small icon is shown and the overlay hidden. Scale and
        // X translation are reset so a reused overlay starts at full size; Y translation is left
        // for setRedPocketView's drop animation to reset.
        animator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ivRedPocketSmallView.setVisibility(View.VISIBLE);
                finalRedPocketView.setVisibility(View.GONE);
                rlRedPocket.setScaleY(1);
                rlRedPocket.setScaleX(1);
                rlRedPocket.setTranslationX(0);
            }
        });

        ValueAnimator animatorTranslationX = ValueAnimator.ofFloat(0, UIUtils.dip2px(mActivity, 130));
        animatorTranslationX.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorTranslationX.setDuration(200);// 动画时长
        animatorTranslationX.addUpdateListener(animation -> {
            rlRedPocket.setTranslationX((Float) animation.getAnimatedValue());
        });
        animatorTranslationX.start();

        ValueAnimator animatorTranslationY = ValueAnimator.ofFloat(0, UIUtils.dip2px(mActivity, 200));
        animatorTranslationY.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorTranslationY.setDuration(200);// 动画时长
        animatorTranslationY.addUpdateListener(animation -> {
            rlRedPocket.setTranslationY((Float) animation.getAnimatedValue());
        });
        animatorTranslationY.start();
    }


    /**
     * Fills the calendar, shows the weekly total, wires the close button and small icon, and uses
     * the stored entry count to decide whether the panel pops up.
     */
    public void setSignatureGridView(SignatureBean signatureBean) {
        SignatureView signatureGridView = (SignatureView) signatureView.findViewById(R.id.signature_gridview);
        // The grid's grandparent is the card that the close animation scales down and the small
        // icon scales back up.
        View signatureGridViewParent = (View) signatureGridView.getParent().getParent();
        TextView tvGetTotal = (TextView) signatureView.findViewById(R.id.tv_get_total);
        signatureGridView.setData(signatureBean.curDay, signatureBean.signinLogVOs);
        // Given an entry index, the text previews totalAward plus that entry's award, which is
        // parsed from its string.
        signatureGridView.setTotalChangeListener(item -> {
            String s = String.format("本周已领取%.1f空空币，不要错过周末大礼包噢！", signatureBean.totalAward + Float.parseFloat(signatureBean.signinLogVOs.get(item).getAward()));


            SpannableString spannableString = new SpannableString(s);
            int parseColor = Color.parseColor("#fe7167");

            ForegroundColorSpan span =
                    new ForegroundColorSpan(parseColor);
            // Colours just the number. The fixed prefix before %.1f is 5 characters, so the number
            // starts at index 5, and its length comes from formatting the same value again; for
            // example, 2.5 plus an award of 0.5 formats as "3.0", giving a span from 5 to 8.
            spannableString.setSpan(span, 5, 5 + String.format("%.1f", signatureBean.totalAward + Float.parseFloat(signatureBean.signinLogVOs.get(item).getAward())).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvGetTotal.setText(spannableString);
        });
        signatureView.bringToFront();

        String s = String.format("本周已领取%.1f空空币，不要错过周末大礼包噢！", signatureBean.totalAward);

        SpannableString spannableString = new SpannableString(s);
        int parseColor = Color.parseColor("#fe7167");

        ForegroundColorSpan span =
                new ForegroundColorSpan(parseColor);
        // Same 5-character offset as in the listener; a totalAward of 12.0 formats as "12.0",
        // giving a span from 5 to 9.
        spannableString.setSpan(span, 5, 5 + String.format("%.1f", signatureBean.totalAward).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvGetTotal.setText(spannableString);
        signatureView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            PhoneUtils.KKHCustomHitBuilder("check_ins_open", 0, "首页", "签到_关闭", null, null);
            ((MainActivity) mActivity).showPublishPrompt();
            for (int i = 0; i < signatureBean.signinLogVOs.size(); i++) {
                SignatureBean.SignatureDetailBean signatureDetailBean = signatureBean.signinLogVOs.get(i);
                if (signatureDetailBean.sequence == signatureBean.curDay && !signatureDetailBean.signed) {
                }
            }

            // Shrinks the card from 1 to 0 over 100 ms, using the update listener to set the
            // scale, and hides the whole overlay when the animation ends.
            ObjectAnimator anim = ObjectAnimator.ofFloat(signatureGridViewParent, "kkh", 1, 0).setDuration(100);

            anim.setInterpolator(new AccelerateDecelerateInterpolator());

            anim.start();
            anim.addUpdateListener(animation -> {
                float cVal = (Float) animation.getAnimatedValue();
                signatureGridViewParent.setScaleX(cVal);
                signatureGridViewParent.setScaleY(cVal);
            });

            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    signatureView.setVisibility(View.GONE);
                }
            });

        });

        // Reopens the panel at full scale, because the close animation left the card at scale 0.
        signatureSmallView.setOnClickListener(v -> {
            signatureView.setVisibility(View.VISIBLE);
            signatureGridViewParent.setScaleX(1);
            signatureGridViewParent.setScaleY(1);
            signatureSmallView.setVisibility(View.GONE);
        });
        // Entry count read from preferences; the loop below increments it once for each log entry
        // that matches curDay.
        int todayIntoHomeTime = PreferenceUtils.getInstance().getTodayIntoHomeTime();

        for (int i = 0; i < signatureBean.signinLogVOs.size(); i++) {
            SignatureBean.SignatureDetailBean signatureDetailBean = signatureBean.signinLogVOs.get(i);

            // For the entry matching curDay: a count of 1 and unsigned pops the full panel and
            // hides the small icon; a count of 1 or signed hides both; otherwise the panel is
            // hidden and the small icon is left as it was. For example, a count of 2 while
            // unsigned hides the panel only.
            if (signatureDetailBean.sequence == signatureBean.curDay) {
                if (todayIntoHomeTime == 1 && !signatureDetailBean.signed) {
                    signatureView.setVisibility(View.VISIBLE);
                    signatureSmallView.setVisibility(View.GONE);


                } else if (todayIntoHomeTime == 1 || signatureDetailBean.signed) {
                    signatureView.setVisibility(View.GONE);
                    signatureSmallView.setVisibility(View.GONE);
                } else {
                    signatureView.setVisibility(View.GONE);
                }
                PreferenceUtils.getInstance().setTodayIntoHomeTime(todayIntoHomeTime + 1);
            }
        }

    }

    /**
     * Called when the sign-in switch is off; hides both the panel and its small icon.
     */
    public void dismissSignatureView() {
        signatureView.setVisibility(View.GONE);
        signatureSmallView.setVisibility(View.GONE);
    }

    /**
     * Duplicates are ignored, and registration order sets the index that freshHome uses.
     */
    public void addOnHomeFragmentTabClickListener(HomeFragmentTabClickListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public interface HomeFragmentTabClickListener {
        void onUpdate();
    }

    /**
     * Switches tabs by hiding one child fragment and showing or adding the other, so both keep
     * their state. The tags are the lookup keys, and the callbacks are attached only when a child
     * is first created.
     */
    private void showFragment(int index) {
        selectTitle(index);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        RecommendFragment recommendFragment = (RecommendFragment) fm.findFragmentByTag("RecommendFragment");
        ChoicelyFragment choicelyFragment = (ChoicelyFragment) fm.findFragmentByTag("ChoicelyFragment");
        switch (index) {
            case 0:
                if (choicelyFragment != null) {
                    ft.hide(choicelyFragment);
                }

                if (recommendFragment == null) {
                    recommendFragment = new RecommendFragment();
                    recommendFragment.setShowRedPocketListener(this);
                    recommendFragment.setShowSignatureViewListener(this);
                    ft.add(R.id.fl_content, recommendFragment, "RecommendFragment");
                } else {
                    ft.show(recommendFragment);
                }

                break;
            case 1:

                if (recommendFragment != null) {
                    ft.hide(recommendFragment);
                }

                if (choicelyFragment == null) {
                    choicelyFragment = new ChoicelyFragment();
                    choicelyFragment.setShowRedPocketListener(this);
                    choicelyFragment.setShowSignatureViewListener(this);
                    ft.add(R.id.fl_content, choicelyFragment, "ChoicelyFragment");

                } else {
                    ft.show(choicelyFragment);
                }

                break;

        }

        // commit schedules the transaction rather than running it at once.
        ft.commit();

    }

    /**
     * Sets the underline, the colour and the selected state; the selected state is what freshHome
     * and the search hit read to find the active tab.
     */
    private void selectTitle(int index) {
        switch (index) {
            case 0:
                lineRecommendTitle.setVisibility(View.VISIBLE);
                lineChoiceTitle.setVisibility(View.INVISIBLE);
                tvRecommendTitle.setTextColor(Color.parseColor("#fe7167"));

                tvChoicelyTitle.setTextColor(Color.parseColor("#030303"));
                tvRecommendTitle.setSelected(true);
                tvChoicelyTitle.setSelected(false);
                break;
            case 1:
                lineRecommendTitle.setVisibility(View.INVISIBLE);
                lineChoiceTitle.setVisibility(View.VISIBLE);
                tvChoicelyTitle.setTextColor(Color.parseColor("#fe7167"));

                tvRecommendTitle.setTextColor(Color.parseColor("#030303"));
                tvChoicelyTitle.setSelected(true);
                tvRecommendTitle.setSelected(false);

                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
        // Only after the login flag is set: wait 500 ms, then show the red packet if the user came
        // from the packet flow, otherwise the sign-in panel. The flag is cleared only if the
        // fragment is visible when the delay ends, so a hidden fragment tries again on its next
        // resume.
        if (Constants.isFirtToHomeFragmentFromLogin) {
            // The small packet icon is hidden before the delayed check decides which overlay to
            // bring back.
            ivRedPocketSmallView.setVisibility(View.GONE);

            KKHApplicationLike.getMainThreadHandler().postDelayed(() -> {
                if (Constants.isFromClickRedPocket) {
                    if (this.isVisible()) {
                        showRedPocket(true);
                        Constants.isFirtToHomeFragmentFromLogin = false;
                    }
                } else {

                    if (this.isVisible()) {
                        showSignatureView();
                        Constants.isFirtToHomeFragmentFromLogin = false;
                    }
                }

            }, 500);
        }

    }


    public View getRlRecommend() {
        return rlRecommend;
    }

    public View getRlchoicely() {
        return rlchoicely;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes the result to a child by request code: the choicely code goes to the choicely
        // child, and every other code goes to the recommend child.
        if (requestCode == Constants.choicely_fragment_intent){
            Fragment fg = getChildFragmentManager().findFragmentByTag("ChoicelyFragment");
            fg.onActivityResult(requestCode, resultCode, data);
        }else {
            Fragment fg = getChildFragmentManager().findFragmentByTag("RecommendFragment");
            fg.onActivityResult(requestCode, resultCode, data);
        }
    }


}
