/*
 * Adds an overlay view into the activity's content FrameLayout once, at construction, and
 * afterwards only toggles its visibility instead of re-adding it. show() fades the background
 * view's alpha from 0 to 0.5 over 200ms and plays an enter animation on the item panel; hide()
 * plays the reverse and sets the overlay GONE once its fade ends. The two share hideAnimator,
 * which marks the one fade-out still allowed to hide the view. The re-comment row reports to
 * OnclickPopItemListener and hides; cancel and the background only hide.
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

public class RecommentPop
{

    private View view;
    private View bgView;
    private View itemView;
    private OnclickPopItemListener onclickPopItemListener;
    /**
     * The fade-out now running, or null; only the animator stored here may set the view GONE when
     * it ends.
     */
    private ValueAnimator hideAnimator;

    public void setClickPopItemListener(OnclickPopItemListener deleteCommentPop)
    {
        this.onclickPopItemListener = deleteCommentPop;
    }

    public void show()
    {
        if (null != view)
        {
            // The field is cleared before cancel() because cancel() calls onAnimationEnd right
            // away; with the field still set, that callback would match and hide the view being
            // shown.
            ValueAnimator pendingHide = hideAnimator;
            hideAnimator = null;
            if (pendingHide != null)
            {
                pendingHide.cancel();
            }
            view.setVisibility(View.VISIBLE);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 0.5f);
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(animation -> bgView.setAlpha((Float) animation.getAnimatedValue()));
            valueAnimator.start();
            itemView.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(KKHApplicationContext.context, R.anim.modify_popup_enter);
            itemView.setAnimation(animation);
            animation.start();

        }
    }

    private void hide()
    {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.5f, 0f);
        // Replaces any earlier fade-out, so if hide() runs twice only the latest animator's end
        // hides the view.
        hideAnimator = valueAnimator;
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(animation -> bgView.setAlpha((Float) animation.getAnimatedValue()));
        valueAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // The view goes GONE only after the fade ends, so the fade-out stays visible. If
                // show() runs during that 200ms, it cancels this fade and the view stays visible.
                if (animation == hideAnimator)
                {
                    hideAnimator = null;
                    view.setVisibility(View.GONE);
                }
            }
        });
        valueAnimator.start();
        itemView.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(KKHApplicationContext.context, R.anim.modify_popup_exit);
        itemView.setAnimation(animation);
        animation.start();
    }

    public RecommentPop(Activity mContext)
    {

        // Inflated with no parent and then added to android.R.id.content, so the overlay sits
        // above the activity's layout; nothing here removes it.
        view = mContext.getLayoutInflater().inflate(R.layout.item_pop_for_recom, null);
        FrameLayout contentView = (FrameLayout) mContext.findViewById(android.R.id.content);
        contentView.addView(view);
        view.bringToFront();
        RelativeLayout recomment = (RelativeLayout) view.findViewById(R.id.recomment);
        RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.cancel);
        bgView = view.findViewById(R.id.bg_view);
        itemView = view.findViewById(R.id.item_view);
        // The listener runs before the hide animation starts.
        recomment.setOnClickListener(v ->
        {
            if (onclickPopItemListener != null)
            {
                onclickPopItemListener.reComment();
            }
            hide();
        });

        cancel.setOnClickListener(v ->
                {
                    hide();
                }
        );

        bgView.setOnClickListener(v ->
        {
            hide();

        });
    }

    public interface OnclickPopItemListener
    {
        void reComment();
    }
}
