/*
 * Builds a share sheet laid over the activity's content frame, with rows for five share channels
 * plus an optional spokesman entry. `init` either reuses a sheet already attached under the
 * `item_shared` id or inflates and attaches a new one, then wires every click handler. A channel
 * click logs an analytics hit, forwards to the current listener and always hides the sheet. `show`
 * and `hide` fade the backdrop between alpha 0 and 0.5 over 200 ms and play enter or exit
 * animations on the panel. All constructors run `init`, so the sheet's fields are set before any
 * public method is called.
 */
package com.zenvoro.kkh.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.person.SpokesmanWebActivity;
import com.zenvoro.kkh.utils.KKHApplicationContext;
import com.zenvoro.kkh.utils.PhoneUtils;

public class SharePop {

    /**
     * Root of the sheet; several `SharePop` objects on one activity share it, because `init` first
     * looks it up by id.
     */
    private View view;
    /**
     * Dimmed backdrop whose alpha `show` and `hide` animate; tapping it hides the sheet.
     */
    private View bgView;
    /**
     * Panel holding the rows; it alone gets the enter and exit animations.
     */
    private View itemView;

    //微信好友
    private View shareWxRL;
    //微信朋友圈
    private View shareCircledRL;
    //微博
    private View shareSinaRL;
    //QQ
    private View shareQQRL;
    //QQ空间
    private View shareQzoneRL;
    //取消
    private View cancelTV;
    //标题
    private TextView shareTitleTV;
    //代言人提示
    private TextView sspTipTV;
    //代言人
    private TextView spokesmanTV;
    //代言人标题
    private RelativeLayout sspTitleRL;
    //分割线
    private View diver;

    /**
     * Spokesman tip text; only the five-argument constructor sets it, otherwise it stays null.
     */
    private String tipTV;
    /**
     * Used as the analytics page for channel hits.
     */
    private String page;
    /**
     * Prefix of each channel hit label, e.g. `eventId` "x" plus the QQ row gives "xqq"; with the
     * one-argument constructor the label is just the channel name.
     */
    private String eventId;
    //展示代言人标题
    private boolean showSspTitle;
    //为 true 时隐藏代言人入口
    private boolean showCommit;

    /**
     * May be null; click handlers then skip both logging and callback but still hide.
     */
    private SharePop.OnclickPopItemListener onclickPopItemListener;

    /**
     * Replaces any earlier listener; the adapter overload below ends here too. Handlers read the
     * field at click time, so setting it after `init` works.
     */
    public void setClickPopItemListener(SharePop.OnclickPopItemListener deleteCommentPop) {
        this.onclickPopItemListener = deleteCommentPop;
    }

    /**
     * Passes each channel on as its platform name: Wechat, WechatMoments, SinaWeibo, QQ, QZone.
     */
    public void setClickPopItemListener(SharePop.ClickPopItemListener listener) {
        // Overrides all five methods, so the interface's empty defaults for QQ and QZone are never
        // used through this path.
        setClickPopItemListener(new OnclickPopItemListener() {
            @Override
            public void shareToWeixin() {
                listener.onclick("Wechat");
            }

            @Override
            public void shareToCircle() {
                listener.onclick("WechatMoments");
            }

            @Override
            public void shareToQQ() {
                listener.onclick("QQ");
            }

            @Override
            public void shareToQzone() {
                listener.onclick("QZone");
            }

            @Override
            public void shareToWeiBo() {
                listener.onclick("SinaWeibo");
            }
        });
    }

    public boolean getVisible() {
        // Stays true during the 200 ms fade of `hide`, since GONE is set only when that fade ends.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public void show() {
        // `show` does nothing without an attached sheet; `init` normally guarantees one.
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 0.5f);
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(animation -> bgView.setAlpha((Float) animation.getAnimatedValue()));
            valueAnimator.start();
            // Clearing first drops any exit animation still running, so the enter animation
            // replaces it.
            itemView.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(KKHApplicationContext.context, R.anim.modify_popup_enter);
            itemView.setAnimation(animation);
            animation.start();
        }
    }

    public void hide() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.5f, 0);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(animation -> bgView.setAlpha((Float) animation.getAnimatedValue()));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Deferring GONE to the end keeps the backdrop visible while it fades from 0.5 to
                // 0.
                view.setVisibility(View.GONE);
            }
        });
        valueAnimator.start();
        itemView.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(KKHApplicationContext.context, R.anim.modify_popup_exit);
        itemView.setAnimation(animation);
        animation.start();
    }

    public SharePop(Activity mContext) {
        // Passes empty page and event id, so hit labels are the bare channel names.
        this(mContext, "", "");
    }

    public SharePop(Activity mContext, String page, String eventId) {
        this.page = page;
        this.eventId = eventId;
        // With this constructor `showCommit` keeps its default false.
        this.showSspTitle = false;
        init(mContext);
    }

    /**
     * showCommit 同时决定是否显示代言人标题，tip 为代言人提示文字
     */
    public SharePop(Activity mContext, String page, String eventId, boolean showCommit, String tip) {
        this.page = page;
        this.eventId = eventId;
        this.showCommit = showCommit;
        // The spokesman title row and tip show exactly when `showCommit` is true; otherwise the
        // plain title shows.
        this.showSspTitle = showCommit;
        this.tipTV = tip;
        init(mContext);
    }

    private void init(Activity mContext) {
        // `android.R.id.content` is the frame holding the activity's layout, so the sheet sits
        // over the whole screen.
        FrameLayout contentView = (FrameLayout) mContext.findViewById(android.R.id.content);
        view = contentView.findViewById(R.id.item_shared);
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_shared, null);
            contentView.addView(view);
        }
        // Moves the sheet above views added to the frame after it, including when it was reused.
        view.bringToFront();
        bgView = view.findViewById(R.id.bg_view);
        itemView = view.findViewById(R.id.item_view);
        // These lookups search the whole activity, which reaches the rows because the sheet was
        // attached above.
        shareWxRL = mContext.findViewById(R.id.shareWxRL);
        shareCircledRL = mContext.findViewById(R.id.shareCircledRL);
        shareSinaRL = mContext.findViewById(R.id.shareSinaRL);
        shareQQRL = mContext.findViewById(R.id.shareQQRL);
        shareQzoneRL = mContext.findViewById(R.id.shareQzoneRL);
        cancelTV = mContext.findViewById(R.id.cancelTV);
        shareTitleTV = (TextView) mContext.findViewById(R.id.shareTitleTV);
        sspTitleRL = (RelativeLayout) mContext.findViewById(R.id.sspTitleRL);
        sspTipTV = (TextView) mContext.findViewById(R.id.sspTipTV);
        spokesmanTV = (TextView) mContext.findViewById(R.id.spokesmanTV);
        diver = mContext.findViewById(R.id.item_diver);
        // Only the title area differs between modes; the channel rows are wired the same way in
        // both.
        if (showSspTitle) {
            sspTitleRL.setVisibility(View.VISIBLE);
            shareTitleTV.setVisibility(View.GONE);
            sspTipTV.setText(tipTV);
            if (showCommit) {
                spokesmanTV.setVisibility(View.GONE);
            } else {
                spokesmanTV.setVisibility(View.VISIBLE);
            }
        } else {
            sspTitleRL.setVisibility(View.GONE);
            shareTitleTV.setVisibility(View.VISIBLE);
        }
        // Logs a hit, opens the spokesman web page, then hides; this runs whether or not a
        // listener is set.
        spokesmanTV.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilder("分享_成为代言人", "分享");
            SpokesmanWebActivity.newActivity(mContext, "http://events.example/event/243");
            hide();
        });
        // Each channel handler follows one order: log, call the listener, then hide.
        shareWxRL.setOnClickListener(v -> {
            if (onclickPopItemListener != null) {
                PhoneUtils.KKHSimpleHitBuilder(eventId + "微信好友", page);
                onclickPopItemListener.shareToWeixin();
            }
            hide();
        });
        shareCircledRL.setOnClickListener(v -> {
            if (onclickPopItemListener != null) {
                PhoneUtils.KKHSimpleHitBuilder(eventId + "微信朋友圈", page);
                onclickPopItemListener.shareToCircle();
            }
            hide();
        });
        shareSinaRL.setOnClickListener(v -> {
            if (onclickPopItemListener != null) {
                PhoneUtils.KKHSimpleHitBuilder(eventId + "微博", page);
                onclickPopItemListener.shareToWeiBo();
            }
            hide();
        });
        shareQQRL.setOnClickListener(v -> {
            if (onclickPopItemListener != null) {
                PhoneUtils.KKHSimpleHitBuilder(eventId + "qq", page);
                onclickPopItemListener.shareToQQ();
            }
            hide();
        });
        shareQzoneRL.setOnClickListener(v -> {
            if (onclickPopItemListener != null) {
                PhoneUtils.KKHSimpleHitBuilder(eventId + "qq空间", page);
                onclickPopItemListener.shareToQzone();
            }
            hide();
        });
        // Cancel and backdrop taps only hide, with no hit and no callback.
        cancelTV.setOnClickListener(v -> hide());
        bgView.setOnClickListener(v -> hide());
    }

    public void showAtLocation(View parent) {
        // `parent` is ignored; the call is the same as `show()`.
        show();
    }

    /**
     * Leaves only the WeChat friend and moments rows visible, and removes the divider along with
     * the hidden rows.
     */
    public void hideOtherSharePath() {
        shareQQRL.setVisibility(View.GONE);
        shareQzoneRL.setVisibility(View.GONE);
        shareSinaRL.setVisibility(View.GONE);

        diver.setVisibility(View.GONE);
    }


    /**
     * QQ and QZone have empty default bodies, so implementers must supply only WeChat, moments and
     * Weibo.
     */
    public interface OnclickPopItemListener {

        void shareToWeixin();

        void shareToCircle();

        default void shareToQQ() {
        }

        default void shareToQzone() {
        }

        void shareToWeiBo();

    }

    /**
     * Gets one platform name per click from the adapter overload of `setClickPopItemListener`.
     */
    public interface ClickPopItemListener {

        void onclick(String id);
    }


}
