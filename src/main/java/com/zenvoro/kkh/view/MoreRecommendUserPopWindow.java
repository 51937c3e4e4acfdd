/*
 * Sheet overlay built inside the activity rather than a PopupWindow: the constructor inflates a
 * layout and adds it on top of the activity's content FrameLayout. show makes it visible, fades
 * the background layer's alpha from 0 to 0.5 over 200 ms and plays an enter animation on the item
 * panel. hide runs the reverse fade and exit animation and sets the overlay GONE only when the
 * fade ends. The "more" button logs an analytics hit, hides and calls the optional listener, the
 * cancel button logs and hides, and a tap on the background just hides.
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

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.KKHApplicationContext;
import com.zenvoro.kkh.utils.PhoneUtils;

public class MoreRecommendUserPopWindow {
    private final View view;
    private final View bgView;
    private final View itemView;
    /**
     * Optional; when null, the more button still logs the hit and hides the sheet.
     */
    private getMoreRecommendUserListener getMoreRecommendUserListener;

    public void setGetMoreRecommendUserListener(MoreRecommendUserPopWindow.getMoreRecommendUserListener getMoreRecommendUserListener) {
        this.getMoreRecommendUserListener = getMoreRecommendUserListener;
    }

    public void show() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);

            // The background only ever reaches half opacity; hide starts from the same 0.5, so
            // both fades meet at matching values.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 0.5f);
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    bgView.setAlpha(animatedValue);

                }
            });
            valueAnimator.start();
            // Clears any running exit animation first, so a quick hide then show does not leave
            // the old animation on the panel.
            itemView.clearAnimation();
            Animation loadAnimation = AnimationUtils.loadAnimation(KKHApplicationContext.context, R.anim.modify_popup_enter);
            itemView.setAnimation(loadAnimation);
            loadAnimation.start();
        }
    }

    private void hide() {
        // Private: only the click handlers below close the sheet.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.5f, 0);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                bgView.setAlpha(animatedValue);

            }
        });
        // The overlay stays VISIBLE, and so keeps receiving touches, until the 200 ms fade
        // finishes.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });

        valueAnimator.start();
        itemView.clearAnimation();
        Animation loadAnimation = AnimationUtils.loadAnimation(KKHApplicationContext.context, R.anim.modify_popup_exit);
        itemView.setAnimation(loadAnimation);
        loadAnimation.start();
    }

    public MoreRecommendUserPopWindow(final Activity mContext) {
        view = mContext.getLayoutInflater().inflate(R.layout.item_popupwindow, null);
        // The overlay becomes the last child of the content FrameLayout, and bringToFront keeps it
        // drawn above the other children.
        FrameLayout decorView = (FrameLayout) mContext.findViewById(android.R.id.content);
        decorView.addView(view);
        view.bringToFront();
        bgView = view.findViewById(R.id.bg_view);
        itemView = view.findViewById(R.id.item_view);
        view.findViewById(R.id.more_hot_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.KKHCustomHitBuilder("focus_editor_recommend_more", 0, "关注-编辑推荐-更多推荐", "关注_编辑推荐_更多推荐", "关注", "关注-编辑推荐-更多推荐-用户列表");
                // The sheet starts hiding before the listener runs, so the listener's work
                // overlaps the exit animation.
                hide();
                if (getMoreRecommendUserListener != null) {
                    getMoreRecommendUserListener.getMoreRecommendUser();
                }
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.KKHCustomHitBuilder("focus_editor_recommend_cancel", 0, "关注-编辑推荐-更多推荐", "关注_编辑推荐_取消", "关注", "关注");
                hide();
            }
        });


        // A tap on the dimmed background closes the sheet without an analytics hit or listener
        // call.
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public interface getMoreRecommendUserListener {
        void getMoreRecommendUser();
    }
}
