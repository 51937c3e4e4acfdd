/*
 * Manages the sign-in calendar overlay inside an Activity. getView must be called first: it reuses
 * a view already in the Activity or inflates one and adds it to the parent, and always leaves it
 * hidden. setView then binds a SignatureBean to the SignatureView grid, keeps the coin total label
 * in step through the grid's change listener, highlights a word in the tip, and wires the close
 * and shop buttons. It also decides whether the overlay shows, from today's sign-in entry and a
 * per-day counter kept in PreferenceUtils; hideView and getVisibility let other code hide or query
 * it.
 */
package com.zenvoro.kkh.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.SignatureBean;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;

public class SignatureHoldView {
    private Activity mActivity;
    private View mView;
    private SignatureView mSignatureGridView;
    private TextView mCoinTV;
    private TextView mShopTV;
    private TextView mTipTV;

    /**
     * Looking the view up by id first keeps repeated calls from adding a second overlay to the
     * parent.
     */
    public void getView(ViewGroup parent, Activity activity) {
        mActivity = activity;
        mView = activity.findViewById(R.id.fl_signature_view);
        if (mView == null) {
            mView = LayoutInflater.from(activity).inflate(R.layout.signature_view, null);
            parent.addView(mView);
        }
        mView.setVisibility(View.GONE);
        mSignatureGridView = (SignatureView) mView.findViewById(R.id.signature_gridview);
        mCoinTV = (TextView) mView.findViewById(R.id.tv_kk_coin);
        mShopTV = (TextView) mView.findViewById(R.id.tv_kkh_shop);
        mTipTV = (TextView) mView.findViewById(R.id.tv_kkh_tip);
    }

    public void setView(final SignatureBean signatureBean, boolean isPublishSuccess) {
        // When not called after a publish, the overlay is shown and the container's scale is reset
        // to 1, because the close animation leaves it at 0.
        if (!isPublishSuccess) {
            mView.setVisibility(View.VISIBLE);
        }
        // The scaled container is taken to be the grid's grandparent; this depends on the layout's
        // nesting depth.
        final View parent = (View) mSignatureGridView.getParent().getParent();
        if (!isPublishSuccess) {
            parent.setScaleX(1f);
            parent.setScaleY(1f);
        }
        mSignatureGridView.setData(signatureBean.curDay, signatureBean.signinLogVOs);
        // Each change adds the award of the log entry at that index to totalAward, changing the
        // bean itself, e.g. 10 plus award "5" gives 15; a non-numeric award string makes
        // parseFloat throw.
        mSignatureGridView.setTotalChangeListener(change -> {
            float signTempCoin = signatureBean.totalAward;
            signatureBean.totalAward = signTempCoin + Float.parseFloat(signatureBean.signinLogVOs.get(change).getAward());
            mCoinTV.setText(((int) signatureBean.totalAward) + "");
        });
        mCoinTV.setText(((int) signatureBean.totalAward) + "");

        SpannableString sp = new SpannableString(mTipTV.getText());
        // The span covers the two characters of that word; if the text lacks it, start is -1 and
        // setSpan throws.
        int start = mTipTV.getText().toString().indexOf("免费");
        int end = start + 2;
        ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#fe7167"));
        sp.setSpan(mForegroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTipTV.setText(sp);

        mView.bringToFront();
        mView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            PhoneUtils.KKHCustomHitBuilder("check_ins_close", 0L, "首页", "签到_关闭", null, null);
            // The value runs from 1 to 0 over 100 ms, and the update listener applies it as the
            // scale, so the container shrinks to nothing.
            ObjectAnimator animator = ObjectAnimator.ofFloat(parent, "kkh", 1, 0).setDuration(100);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
            animator.addUpdateListener(animation -> {
                float cVal = (Float) animation.getAnimatedValue();
                parent.setScaleX(cVal);
                parent.setScaleY(cVal);
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // After the shrink, the overlay is hidden with the container still at scale 0,
                    // until setView with isPublishSuccess false resets it.
                    hideView();
                }
            });
        });

        mShopTV.setOnClickListener(v -> {
            mSignatureGridView.hideTip();
            NewUserBean user = PreferenceUtils.getInstance().readNewUserInfo();
            // A phone value containing "@" gets the binding dialog instead of the coin page;
            // readNewUserInfo is assumed to return a user with a non-null phone.
            if (user.phone.contains("@")) {
                showBindingDialog();
            } else {
                PhoneUtils.KKHCustomHitBuilder("check_in_kkb", 0L, "签到", "签到_我的空空币", null, null);
                EventWebViewActivity.newActivity(mActivity);
            }
        });

        // Pops up on the first home visit of the day when today is not signed yet
        int t = PreferenceUtils.getInstance().getTodayIntoHomeTime();
        // Only the entry whose sequence equals curDay counts. With the counter at 1 and today
        // unsigned, the overlay is shown. Otherwise a publish call hides it, and a non-publish
        // call leaves it as set above. The counter is then stored plus one, so later calls that
        // day do not show it again.
        for (int i = 0; i < signatureBean.signinLogVOs.size(); i++) {
            SignatureBean.SignatureDetailBean detailBean = signatureBean.signinLogVOs.get(i);
            if (detailBean.sequence == signatureBean.curDay) {
                if (t == 1 && !detailBean.signed) {
                    mView.setVisibility(View.VISIBLE);
                } else if (isPublishSuccess) {
                    mView.setVisibility(View.GONE);
                }
                PreferenceUtils.getInstance().setTodayIntoHomeTime(t + 1);
            }
        }
    }

    public void hideView() {
        // Clears the grid's tip as well, so it does not stay behind the hidden overlay.
        mSignatureGridView.hideTip();
        mView.setVisibility(View.GONE);
    }

    private void showBindingDialog() {
        CustomDialog customDialg = new CustomDialog(mActivity);
        customDialg.show();
        customDialg.setMessage(R.string.kkbi_binding_remind);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                PhoneUtils.KKHCustomHitBuilder("check_in_bind_phone", 0L, "签到", "签到_绑定手机号", null, null);
                EventWebViewActivity.newActivity(mActivity);
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    /**
     * Requires getView to have run, since mView is null before that.
     */
    public int getVisibility() {
        return mView.getVisibility();
    }
}
