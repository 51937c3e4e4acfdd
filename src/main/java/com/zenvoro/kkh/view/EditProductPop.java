/*
 * A bottom sheet inside the activity that offers feed and edit actions over a dimmed background.
 * The constructor inflates item_pop_for_edit straight into the activity's content FrameLayout and
 * wires the clicks. show() fades the background in and plays the enter animation on the item
 * panel, and hide() reverses both. The showing flag is shared between them, so a hide whose fade
 * is still running does not collapse a panel that has been shown again.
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

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.KKHApplicationContext;

public class EditProductPop {
    private final View view;
    private final View bgView;
    private final View itemView;
    private OnclickPopItemListener onclickPopItemListener;
    private boolean showing;

    /**
     * Each construction adds another copy of the layout to the content area, and bringToFront
     * keeps it above the views already there.
     */
    public EditProductPop(Activity mContext) {
        //找到activity的内容区
        FrameLayout contentView = (FrameLayout) mContext.findViewById(android.R.id.content);
        view = mContext.getLayoutInflater().inflate(R.layout.item_pop_for_edit, null);
        contentView.addView(view);
        view.bringToFront();

        RelativeLayout feed = (RelativeLayout) view.findViewById(R.id.feed);
        RelativeLayout edit = (RelativeLayout) view.findViewById(R.id.edit);
        RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.cancel);
        bgView = view.findViewById(R.id.bg_view);
        itemView = view.findViewById(R.id.item_view);

        // Edit and feed notify the listener first, if one is set, then hide; cancel and a tap on
        // the background only hide.
        edit.setOnClickListener(v -> {
            if (onclickPopItemListener != null) onclickPopItemListener.clickEdit();
            hide();
        });
        feed.setOnClickListener(v -> {
            if (onclickPopItemListener != null) onclickPopItemListener.clickFeed();
            hide();
        });
        cancel.setOnClickListener(v -> hide());
        bgView.setOnClickListener(v -> hide());
    }

    public void setClickPopItemListener(OnclickPopItemListener deleteCommentPop) {
        this.onclickPopItemListener = deleteCommentPop;
    }

    public void show() {
        if (view != null) {
            showing = true;
            view.setVisibility(View.VISIBLE);
            // The background alpha runs from 0 to 0.5 over 200 ms, so the screen is dimmed to half
            // opacity at most.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 0.5f);
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(animation -> bgView.setAlpha((Float) animation.getAnimatedValue()));
            valueAnimator.start();

            // Clearing first stops any exit animation still running before the enter animation is
            // attached.
            itemView.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(KKHApplicationContext.context, R.anim.modify_popup_enter);
            itemView.setAnimation(animation);
            animation.start();
        }
    }

    private void hide() {
        showing = false;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.5f, 0f);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(animation -> bgView.setAlpha((Float) animation.getAnimatedValue()));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This is checked at the end rather than assumed: if show() ran during the 200 ms
                // fade, showing is true again and the view stays visible.
                if (!showing) view.setVisibility(View.GONE);
            }
        });
        valueAnimator.start();

        itemView.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(KKHApplicationContext.context, R.anim.modify_popup_exit);
        itemView.setAnimation(animation);
        animation.start();
    }

    public interface OnclickPopItemListener {
        void clickFeed();

        void clickEdit();
    }
}
