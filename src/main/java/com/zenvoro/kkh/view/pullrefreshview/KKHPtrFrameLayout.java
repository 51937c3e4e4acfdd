/*
 * The header is a private view that both draws the frame's header and receives its refresh
 * callbacks. Position changes feed the drawable's offset and pull percent, start and stop follow
 * refresh begin and reset or complete, and each refresh prepare reloads the stored tips and picks
 * one.
 */
package com.zenvoro.kkh.view.pullrefreshview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.Gson;
import com.zenvoro.kkh.bean.PullRefreshTipsBean;

import java.util.Random;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * The app's pull-to-refresh frame: a PtrFrameLayout whose header draws KKHPullRefreshDrawable.
 * Each pull shows one of the server's refresh tips, kept in "pull_refresh_tips_file" (none stored
 * keeps the drawable's own tip).
 */
public class KKHPtrFrameLayout extends PtrFrameLayout {

    public KKHPtrFrameLayout(Context context) {
        this(context, null);
    }

    public KKHPtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KKHPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The same object is the header view and a UI handler, so what it draws follows the state
        // it is told.
        KKHPtrHeader header = new KKHPtrHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    private static class KKHPtrHeader extends View implements PtrUIHandler {

        private final KKHPullRefreshDrawable drawable;

        KKHPtrHeader(Context context) {
            super(context);
            // The drawable gets this view, and as callback its invalidations reach this view.
            drawable = new KKHPullRefreshDrawable(context, this);
            drawable.setCallback(this);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Height is always exactly the drawable's total drag distance, whatever the parent
            // offers; the width follows the usual rules.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(drawable.getTotalDragDistance(), MeasureSpec.EXACTLY));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            drawable.draw(canvas);
        }

        @Override
        protected boolean verifyDrawable(Drawable who) {
            // View only acts on invalidation from drawables it recognises, so without this the
            // drawable's own animation would not redraw.
            return who == drawable || super.verifyDrawable(who);
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            drawable.stop();
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            // Read on each refresh prepare, so newly saved tips show on the next pull; a missing
            // key gives "", and no parse happens.
            String json = getContext().getSharedPreferences("pull_refresh_tips_file", Context.MODE_PRIVATE).getString("pull_refresh_tips", "");
            PullRefreshTipsBean tipsBean = json.isEmpty() ? null : new Gson().fromJson(json, PullRefreshTipsBean.class);
            if (tipsBean != null && tipsBean.tips != null && !tipsBean.tips.isEmpty()) {
                // The index is uniform in [0, size): three tips give 0, 1 or 2.
                drawable.setRandomTip(tipsBean.tips.get(new Random().nextInt(tipsBean.tips.size())).content);
            }
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            drawable.start();
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            drawable.stop();
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            // While refreshing the spin animation drives the icon; only the pull sets its percent.
            if (status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                // Only while pulling; the percent is ptrIndicator's current position against its
                // refresh threshold.
                drawable.setPercent(ptrIndicator.getCurrentPercent());
            }
            // The drawable follows the header's current Y, and invalidate makes onDraw show the
            // new place.
            drawable.offsetTopAndBottom(ptrIndicator.getCurrentPosY());
            invalidate();
        }
    }
}
