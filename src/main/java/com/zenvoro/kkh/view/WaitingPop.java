/*
 * Shows a full-screen popup with a progress bar over an activity and reports when it closes.
 * init() must run before isShowing, show or the progress setters, because it creates the popup,
 * finds the bar and, when no root view was passed to the constructor, falls back to the activity's
 * content view. show posts the display onto the root view's message queue, so it runs once that
 * view can host a window. dismiss closes the popup and fires the listener only when it was
 * showing, so repeated calls notify once.
 */
package com.zenvoro.kkh.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.zenvoro.kkh.R;

public class WaitingPop {
    protected PopupWindow mPopupWindow = null;
    protected Activity mContext;
    protected View mPopupView;
    protected ProgressBar mProgressBar;
    protected View mPopupViewRoot;
    protected OnWaitingPopDismiss onWaitingPopDismiss = null;

    public WaitingPop(Activity ctx, OnWaitingPopDismiss onDismiss, View viewroot) {
        mContext = ctx;
        onWaitingPopDismiss = onDismiss;
        mPopupViewRoot = viewroot;
    }

    public WaitingPop(Activity ctx, OnWaitingPopDismiss onDismiss) {
        mContext = ctx;
        onWaitingPopDismiss = onDismiss;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public PopupWindow getWaitingPop() {
        return mPopupWindow;
    }

    public void setOnWaitingPopDismiss(OnWaitingPopDismiss event) {
        onWaitingPopDismiss = event;
    }

    public void init() {
        mPopupView = View.inflate(mContext, R.layout.wg_wait_view_popup, null);
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mPopupViewRoot == null) {
            mPopupViewRoot = mContext.findViewById(android.R.id.content);
        }
        mProgressBar = (ProgressBar) mPopupView.findViewById(R.id.wait_view_progress);
    }

    public void show() {
        mPopupViewRoot.post(new Runnable() {
            @Override
            public void run() {
                // Gravity.CENTER with zero offsets places the match-parent popup over the root
                // view's window.
                mPopupWindow.showAtLocation(mPopupViewRoot, Gravity.CENTER, 0, 0);

            }
        });
    }

    public void setTotalNum(int num) {
        mProgressBar.setMax(num);
    }

    public void setProgress(int num) {
        mProgressBar.setProgress(num);
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            if (onWaitingPopDismiss != null) {
                onWaitingPopDismiss.onDismiss();
            }
        }
    }

    public interface OnWaitingPopDismiss {
        void onDismiss();
    }
}
