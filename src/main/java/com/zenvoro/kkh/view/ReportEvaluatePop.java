/*
 * An action popup that lives inside the activity's content FrameLayout instead of in a window of
 * its own. The constructor inflates it and attaches it once. show makes it visible, fades the
 * background mask from 0 to 0.5 alpha and plays an enter animation on the item panel; hide runs
 * both the other way. The showing flag is shared between the two, so a hide fade that ends after
 * show has been called again does not hide the view. Delete and cancel tell the optional listener
 * and then hide; a tap on the mask only hides.
 */
package com.zenvoro.kkh.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.KKHApplicationContext;

/**
 * Description:评价举报popu
 */
public class ReportEvaluatePop {

    private final View itemView;
    private final View bgView;
    private final View view;
    private OnclickPopItemListener onclickPopItemListener;
    /**
     * Set true by show and false by hide, and read when hide's mask fade ends.
     */
    private boolean showing;
    private TextView deleteTV;

    public void setClickPopItemListener(OnclickPopItemListener onclickPopItemListener) {
        this.onclickPopItemListener = onclickPopItemListener;
    }

    public void show() {
        if (view != null) {
            showing = true;
            view.setVisibility(View.VISIBLE);
            // The mask goes from alpha 0 to 0.5 over 200 ms; hide plays the same range backwards.
            ValueAnimator showMask = ValueAnimator.ofFloat(0f,0.5f);
            showMask.setDuration(200);
            showMask.addUpdateListener(animation -> {
                Float value = (Float) animation.getAnimatedValue();
                bgView.setAlpha(value);
            });
            showMask.start();

            // Clearing first stops a running exit animation before the enter animation replaces
            // it.
            itemView.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(KKHApplicationContext.context, R.anim.modify_popup_enter);
            itemView.setAnimation(animation);
            animation.start();
        }
    }

    private void hide() {
        showing = false;
        ValueAnimator hideMask = ValueAnimator.ofFloat(0.5f,0f);
        hideMask.setDuration(200);
        hideMask.addUpdateListener(animation -> {
            Float value = (Float) animation.getAnimatedValue();
            bgView.setAlpha(value);
        });
        hideMask.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Example: hide, then show within the 200 ms fade; showing is true again when the
                // fade ends, so the view stays visible.
                if (!showing) view.setVisibility(View.GONE);
            }
        });
        hideMask.start();
        itemView.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(KKHApplicationContext.context, R.anim.modify_popup_exit);
        itemView.setAnimation(animation);
        animation.start();
    }

    public ReportEvaluatePop(Activity mContext) {
        // 获取popview
        view = mContext.getLayoutInflater().inflate(R.layout.item_report_evaluate_pop, null);
        FrameLayout contentView = (FrameLayout) mContext.findViewById(android.R.id.content);
        contentView.addView(view);
        // Puts the popup above the content view's other children, since it was added to the
        // activity's own layout.
        view.bringToFront();
        RelativeLayout delete = (RelativeLayout) view.findViewById(R.id.delete);
        RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.cancel);
        deleteTV = (TextView) view.findViewById(R.id.deleteTV);
        bgView = view.findViewById(R.id.bg_view);
        itemView = view.findViewById(R.id.item_view);

        delete.setOnClickListener(v -> {
            if (onclickPopItemListener != null) {
                onclickPopItemListener.clickDelete();
            }
            hide();
        });
        cancel.setOnClickListener(v -> {
            if (onclickPopItemListener != null) {
                onclickPopItemListener.clickCancel();
            }
            hide();
        });
        // A tap on the mask hides the popup without telling the listener.
        bgView.setOnClickListener(v -> {
            hide();
        });
    }

    /**
     * resID replaces the delete label, which the main constructor has already looked up.
     */
    public ReportEvaluatePop(Activity mContext, int resID) {
        this(mContext);
        deleteTV.setText(resID);
    }

    public interface OnclickPopItemListener {
        void clickDelete();

        void clickCancel();
    }

}
