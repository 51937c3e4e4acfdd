/*
 * Shows a dimmed overlay over an Activity's content with a delete entry and a cancel entry, and
 * reports the choice through its own OnclickPopItemListener. The constructor adds the inflated
 * layout to the content frame once. show fades the background alpha in to 0.5 and plays the enter
 * animation on the panel. hide fades the background out and sets the view GONE when the fade ends.
 * The second constructor only changes the text on the delete entry.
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

public class DeleteCommentPop {

    private final View view;
    private final View itemView;
    private final View bgView;
    private OnclickPopItemListener onclickPopItemListener;

    public void setClickPopItemListener(OnclickPopItemListener deleteCommentPop){
        this.onclickPopItemListener = deleteCommentPop;
    }

    public void show(){
        if (view != null){
            view.setVisibility(View.VISIBLE);
            // Alpha runs from 0 to 0.5 over 200 ms, so the dimmed background is never more than
            // half opaque.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 0.5f);
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(animation -> bgView.setAlpha((float)animation.getAnimatedValue()));
            valueAnimator.start();
            // Clears any running enter or exit animation on the panel before the enter animation
            // is attached.
            itemView.clearAnimation();
            Animation translateAnimation = AnimationUtils
                    .loadAnimation(KKHApplicationContext.context,R.anim.modify_popup_enter);
            itemView.setAnimation(translateAnimation);
            translateAnimation.start();
        }
    }

    /**
     * Reverses show: the background fades from 0.5 to 0 while the exit animation plays on the
     * panel, and the view becomes GONE only when the 200 ms fade ends.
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
        valueAnimator.start();
        itemView.clearAnimation();
        Animation translateAnimation = AnimationUtils
                .loadAnimation(KKHApplicationContext.context,R.anim.modify_popup_exit);
        itemView.setAnimation(translateAnimation);
        translateAnimation.start();
    }

    /**
     * A field only so that the two-argument constructor can set its text after this(mContext) has
     * looked it up.
     */
    private TextView deleteTV;

    public DeleteCommentPop(Activity mContext) {
        // A null root means the XML root's layout params are dropped, and addView gives the
        // content FrameLayout's defaults instead.
        view = mContext.getLayoutInflater().inflate(R.layout.item_pop_for_delete, null);
        
        FrameLayout content = mContext.findViewById(android.R.id.content);
        content.addView(view);
        view.bringToFront();

        RelativeLayout delete = view.findViewById(R.id.delete);
        RelativeLayout cancel = view.findViewById(R.id.cancel);
        deleteTV = view.findViewById(R.id.deleteTV);
        bgView = view.findViewById(R.id.bg_view);
        itemView = view.findViewById(R.id.item_view);

        // The listener is optional; when it is null, the entry still hides the overlay.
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

        // A background tap hides without calling clickCancel.
        bgView.setOnClickListener(v -> hide());
    }

    /**
     * resID is passed to setText(int), so it must be a string resource id; an unknown id makes the
     * resource lookup throw.
     */
    public DeleteCommentPop(Activity mContext, int resID) {
        this(mContext);
        deleteTV.setText(resID);
    }

    /**
     * Callbacks for the two entries, each called from a click handler before hide starts.
     */
    public interface OnclickPopItemListener{
        public void clickDelete();
        public void clickCancel();
    }
}
