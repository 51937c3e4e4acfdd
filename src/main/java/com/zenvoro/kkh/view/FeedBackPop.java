/*
 * A bottom sheet inside the activity that offers feedback and report actions over a dimmed
 * background, built from item_pop_for_feed in the content FrameLayout. show() makes it visible,
 * fades the background to 0.5 alpha and plays the enter animation. hide() fades back to 0, plays
 * the exit animation and sets the view GONE only if no show() came in meanwhile, using the shared
 * showing flag. Feedback and cancel taps record analytics events through PhoneUtils before hiding.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.KKHApplicationContext;
import com.zenvoro.kkh.utils.PhoneUtils;

public class FeedBackPop {
    private View view;
    private final View bgView;
    private final View itemView;
    private OnclickPopItemListener onclickPopItemListener;
    private boolean showing;

    public FeedBackPop(Activity mContext) {
        //找到activity的内容区
        FrameLayout contentView = (FrameLayout) mContext.findViewById(android.R.id.content);
        // If the content area already holds a view with id item_pop_for_feed, it is reused instead
        // of inflating another, so repeated construction need not stack copies. The click
        // listeners below then replace those set by any earlier instance on that same view.
        view = contentView.findViewById(R.id.item_pop_for_feed);
        if (view == null) {
            view = mContext.getLayoutInflater().inflate(R.layout.item_pop_for_feed, null);
            contentView.addView(view);
        }
        view.bringToFront();

        LinearLayout feed = (LinearLayout) view.findViewById(R.id.feed);
        RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.cancel);
        LinearLayout report = (LinearLayout) view.findViewById(R.id.report);
        bgView = view.findViewById(R.id.bg_view);
        itemView = view.findViewById(R.id.item_view);

        // Feedback records the merchandise_detail_more_feed event, notifies the listener if one is
        // set, then hides.
        feed.setOnClickListener(v -> {
            PhoneUtils.KKHCustomHitBuilder("merchandise_detail_more_feed", 0L, "宝贝详情页-更多", "宝贝详情_更多_意见反馈", "宝贝详情页", "宝贝详情页-更多-意见反馈");
            if (onclickPopItemListener != null) onclickPopItemListener.feedBack();
            hide();
        });
        // Cancel records its own event and hides without calling the listener.
        cancel.setOnClickListener(v -> {
            PhoneUtils.KKHCustomHitBuilder("merchandise_detail_more_cancel",0l,"宝贝详情页-更多","宝贝详情_更多_取消",
                    "宝贝详情页","宝贝详情页");
            hide();
        });
        // Report notifies the listener and hides but records no event.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickPopItemListener != null) onclickPopItemListener.report();
                hide();
            }
        });
        // Tapping the dimmed background hides silently, with no event and no callback.
        bgView.setOnClickListener(v -> hide());
    }

    public void setClickPopItemListener(OnclickPopItemListener deleteCommentPop) {
        this.onclickPopItemListener = deleteCommentPop;
    }

    public void show() {
        if (view != null) {
            showing = true;
            view.setVisibility(View.VISIBLE);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 0.5f);
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(animation -> bgView.setAlpha((Float) animation.getAnimatedValue()));
            valueAnimator.start();

            // Any exit animation still running is cleared so the enter animation replaces it.
            itemView.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(KKHApplicationContext.context, R.anim.modify_popup_enter);
            itemView.setAnimation(animation);
            animation.start();
        }
    }

    private void hide() {
        // Reset at once, so a show() during the 200 ms fade sets it back to true and
        // onAnimationEnd then leaves the view visible.
        showing = false;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.5f, 0f);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(animation -> bgView.setAlpha((Float) animation.getAnimatedValue()));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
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
        void feedBack();
        void report();
    }
}
