/*
 * Builds and at once shows a full-screen, focusable popup that summarises the user's daily sign-in
 * streak and coin rewards. The constructor inflates the layout, binds views in getView (which also
 * restores the reminder checkbox from PreferenceUtils), wires clicks in setEvent and then shows
 * the popup centred on the given parent. It is therefore visible before any data is bound, and the
 * caller is expected to call setData afterwards to fill in the avatar, name, streak text and coin
 * amounts and, if asked, play the coin animation.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.SignInBean;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.zenvoro.kkh.utils.ToastUtil;

public class SignPop extends PopupWindow {
    private TextView userNameTV, signDaysTV, nameFlagTV, ySignTV, kkbTV, coinAddTV, commitTV;
    private CheckedTextView yKkbTV, tKkbTV, nKkbTV, signCTV;
    private MySimpleDraweeView userHeadIV, awardIV;
    private ImageView closeIV, kkbAnimationIV;
    private Context context;

    /**
     * Shows the popup immediately with whatever the layout contains by default; setData fills it
     * in afterwards.
     */
    public SignPop(final Context context, View parent) {
        super();
        this.context = context;
        View contentView = View.inflate(context, R.layout.view_sign, null);
        getView(contentView);
        setEvent();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    private void getView(View contentView) {
        userHeadIV = (MySimpleDraweeView) contentView.findViewById(R.id.userHeadIV);
        userNameTV = (TextView) contentView.findViewById(R.id.userNameTV);
        signDaysTV = (TextView) contentView.findViewById(R.id.signDaysTV);
        nameFlagTV = (TextView) contentView.findViewById(R.id.nameFlagTV);
        ySignTV = (TextView) contentView.findViewById(R.id.ySignTV);
        yKkbTV = (CheckedTextView) contentView.findViewById(R.id.yKkbTV);
        tKkbTV = (CheckedTextView) contentView.findViewById(R.id.tKkbTV);
        nKkbTV = (CheckedTextView) contentView.findViewById(R.id.nKkbTV);
        kkbTV = (TextView) contentView.findViewById(R.id.kkbTV);
        coinAddTV = (TextView) contentView.findViewById(R.id.coinAddTV);
        signCTV = (CheckedTextView) contentView.findViewById(R.id.signCTV);
        awardIV = (MySimpleDraweeView) contentView.findViewById(R.id.awardIV);
        commitTV = (TextView) contentView.findViewById(R.id.commitTV);
        closeIV = (ImageView) contentView.findViewById(R.id.closeIV);
        kkbAnimationIV = (ImageView) contentView.findViewById(R.id.kkbAnimationIV);

        // The checkbox starts from the stored preference, so it reflects the setting as of when
        // the popup was built.
        signCTV.setChecked(PreferenceUtils.getInstance().getSignNotice());
    }

    private void setEvent() {
        signCTV.setOnClickListener(v -> {
            // The preference call takes no argument, while the checkbox is flipped locally, and
            // the toast appears only when the new state is checked.
            PreferenceUtils.getInstance().setSignNotice();
            signCTV.toggle();
            if (signCTV.isChecked()) {
                ToastUtil.showToastText("签到提醒已开启");
            }
        });
        commitTV.setOnClickListener(v -> {
            // Passes fixed page labels to PhoneUtils before opening the scratch-card page and
            // closing the popup.
            PhoneUtils.KKHSimpleHitBuilderWithTitle("签到页面_免费抽奖", "签到页面_免费抽奖", "签到页面");
            EventWebViewActivity.newActivity(context, "http://store.example/coin/ScratchCard");
            dismiss();
        });

        closeIV.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("签到页面_关闭", "签到页面_关闭", "签到页面");
            dismiss();
        });
    }

    /**
     * Needs signEventBean.user and signEventBean.config to be non-null and coins to hold at least
     * three entries, or the indexing below throws.
     */
    public void setData(SignInBean.SignEventBean signEventBean, boolean animation) {
        int days = signEventBean.user.signinDays;
        userHeadIV.setImageURI(Uri.parse(signEventBean.user.headpic));
        TextUtilsKK.setTextGradient(userNameTV, signEventBean.user.nickname, days);
        // Re-applies the gradient to the flag's existing text with a fixed value of 3.
        TextUtilsKK.setTextGradient(nameFlagTV, nameFlagTV.getText().toString(), 3);

        // Three consecutive days is the threshold: with days 1 the text adds that 2 more days are
        // needed and the flag stays visible; from 3 on, the flag becomes INVISIBLE and keeps its
        // space.
        if (days >= 3) {
            signDaysTV.setText("已经连续签到 " + days + " 天");
            nameFlagTV.setVisibility(View.INVISIBLE);
        } else {
            signDaysTV.setText("已经连续签到 " + days + " 天，还需连续签到" + (3 - days) + "天");
            nameFlagTV.setVisibility(View.VISIBLE);
        }

        // The order is not positional: coins[1] goes to the middle view nKkbTV and coins[2] to
        // tKkbTV.
        yKkbTV.setText("+" + signEventBean.coins[0]);
        nKkbTV.setText("+" + signEventBean.coins[1]);
        tKkbTV.setText("+" + signEventBean.coins[2]);

        // A zero or negative first reward shows the first slot unchecked with the muted colour.
        if (signEventBean.coins[0] <= 0) {
            yKkbTV.setChecked(false);
            ySignTV.setTextColor(Color.parseColor("#a0a0a0"));
        } else {
            yKkbTV.setChecked(true);
            ySignTV.setTextColor(Color.parseColor("#f2b541"));
        }

        // The balance is cast, so the fraction is dropped, e.g. 12.9 shows as "12".
        kkbTV.setText(String.valueOf((int) signEventBean.user.coins));
        coinAddTV.setText(String.valueOf(signEventBean.coins[1]));
        awardIV.setImageURI(Uri.parse(signEventBean.config.cover));

        if (animation) {
            kkbAnimationIV.setVisibility(View.VISIBLE);
            coinAddTV.setVisibility(View.VISIBLE);
            // TranslateAnimation deltas are offsets from the laid-out position, so with getY() 200
            // the label moves from 250 to 200 pixels below its place over 2 seconds.
            float y = coinAddTV.getY();
            Animation translateAnimation = new TranslateAnimation(0, 0, y + 50, y);
            translateAnimation.setDuration(2000);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(3000);

            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Chains the fade after the slide, running 3 seconds from full to zero alpha.
                    coinAddTV.clearAnimation();
                    coinAddTV.startAnimation(alphaAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The fade does not persist after it ends, so the label is hidden here;
                    // otherwise it would snap back to full opacity.
                    coinAddTV.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Assumes the image view's drawable is an AnimationDrawable; any other drawable makes
            // the cast throw.
            AnimationDrawable drawable = ((AnimationDrawable) kkbAnimationIV.getDrawable());
            drawable.start();
            coinAddTV.startAnimation(translateAnimation);
        }
    }
}
