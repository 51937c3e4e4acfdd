/*
 * Builds a dimmed overlay on top of an Activity's content with reply, delete and cancel entries,
 * and reports which one was tapped through OnclickPopItemListener. The constructor inflates the
 * layout once and adds it to the content frame, so show and hide only toggle visibility and run
 * animations, and one instance can be shown repeatedly. show fades the background alpha from 0 to
 * 0.5 and plays the enter animation on the item panel. hide reverses both and sets the whole view
 * GONE when the fade ends. hideAnimator links the two so that a show during a running hide wins.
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

public class DeleteAndReplyCommentPop {

    private final View view;
    private final View itemView;
    private final View bgView;
    private OnclickPopItemListener onclickPopItemListener;
    /**
     * The fade-out started by the latest hide; show cancels it so its end callback cannot set the
     * view GONE after the view was made visible again.
     */
    private ValueAnimator hideAnimator;

    public void setClickPopItemListener(OnclickPopItemListener deleteCommentPop){
        this.onclickPopItemListener = deleteCommentPop;
    }

    public void show(){
        if (view != null){
            // Cancelling an Animator also calls its onAnimationEnd, so the pending GONE runs here,
            // before the view is set VISIBLE below; reversing these steps would leave the overlay
            // hidden.
            if (hideAnimator != null) {
                hideAnimator.cancel();
                hideAnimator = null;
            }
            view.setVisibility(View.VISIBLE);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 0.5f);
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(animation -> bgView.setAlpha((float)animation.getAnimatedValue()));
            valueAnimator.start();
            // Drops any enter or exit animation still running on the panel before the new one is
            // attached.
            itemView.clearAnimation();
            Animation translateAnimation = AnimationUtils
                    .loadAnimation(KKHApplicationContext.context,R.anim.modify_popup_enter);
            itemView.setAnimation(translateAnimation);
            translateAnimation.start();
        }
    }

    private RelativeLayout recomment;
    private RelativeLayout delete;

    public DeleteAndReplyCommentPop(Activity mContext) {
        // With a null root, the layout params on the XML root are not applied; addView below gives
        // the view the content FrameLayout's default params instead.
        view = mContext.getLayoutInflater().inflate(R.layout.item_pop_for_comment, null);
        
        FrameLayout content = mContext.findViewById(android.R.id.content);
        content.addView(view);
        // Keeps the overlay above views already in the content frame, so it is drawn over them.
        view.bringToFront();

        recomment = view.findViewById(R.id.recomment);
        delete = view.findViewById(R.id.delete);
        RelativeLayout cancel = view.findViewById(R.id.cancel);
        bgView = view.findViewById(R.id.bg_view);
        itemView = view.findViewById(R.id.item_view);

        // Each entry notifies the listener, if one is set, and then starts the hide.
        recomment.setOnClickListener(v -> {
            if (onclickPopItemListener != null) {
                onclickPopItemListener.clickReply();
            }
            hide();
        });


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

        // Tapping the dimmed background only hides, with no listener callback, unlike the cancel
        // entry.
        bgView.setOnClickListener(v -> hide());
    }

    /**
     * GONE, unlike INVISIBLE, also frees the entry's layout space.
     */
    public void hideOrShowDeleteBtn(boolean isShow) {
        if(isShow)
            delete.setVisibility(View.VISIBLE);
        else
            delete.setVisibility(View.GONE);
    }

    public void hideOrShowReplyBtn(boolean isShow) {
        if(isShow)
            recomment.setVisibility(View.VISIBLE);
        else
            recomment.setVisibility(View.GONE);
    }

    /**
     * Fades the background from 0.5 to 0 over 200 ms, and the whole view is set GONE only when
     * that fade ends, so the panel's exit animation, started alongside it, plays while the overlay
     * is still visible.
     */
    private void hide(){
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.5f,0);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(animation -> bgView.setAlpha((float)animation.getAnimatedValue()));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        hideAnimator = valueAnimator;
        valueAnimator.start();
        itemView.clearAnimation();
        Animation translateAnimation = AnimationUtils
                .loadAnimation(KKHApplicationContext.context,R.anim.modify_popup_exit);
        itemView.setAnimation(translateAnimation);
        translateAnimation.start();
    }


    /**
     * Callbacks for the three entries, each called from a click handler on the main thread just
     * before hide starts.
     */
    public interface OnclickPopItemListener{
        public void clickReply();
        public void clickDelete();
        public void clickCancel();
    }
}
