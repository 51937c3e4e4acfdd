/*
 * Shows a full-size waiting PopupWindow over an activity. init inflates the popup and, when no
 * root was given, defaults the root to the activity's content view. show posts the actual display
 * onto the root view's queue, and mDismissRequested lets a dismiss called before that post runs
 * cancel the pending show. dismiss closes a showing popup after a 500 ms delay and then notifies
 * the callback, while dismissImmediately does both at once.
 */
package com.zenvoro.kkh.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.KKHApplicationLike;

/**
 * 显示等待层
 */
public class NetWorkWaitPop {

	protected  View mPopupView;
	protected  PopupWindow mPopupWindow=null;
	protected View mPopupViewRoot;
	protected  View mPopupViewTitle;
	protected Activity mContext;

	protected OnWaitingPopDismiss onWaitingPopDismiss=null;

	/**
	 * show sets it false and dismiss sets it true; the posted show runnable reads it and skips
	 * displaying when it is true.
	 */
	private boolean mDismissRequested = false;

	public NetWorkWaitPop(Activity context,
						  OnWaitingPopDismiss onWaitingPopDismiss, View mPopupViewRoot,
						  View mPopupViewTitle) {
		this.mContext = context;
		this.onWaitingPopDismiss = onWaitingPopDismiss;
		this.mPopupViewRoot = mPopupViewRoot;
		this.mPopupViewTitle = mPopupViewTitle;
		init();
	}

	/**
	 * No dismiss callback is set here, and the root defaults to the content view in init.
	 */
	public NetWorkWaitPop(Activity context, View mPopupViewTitle) {
		this.mContext = context;
		this.mPopupViewTitle = mPopupViewTitle;
		init();
	}

	public boolean isShowing() {
		// Both constructors call init, so mPopupWindow is non-null once the object exists.
		return mPopupWindow.isShowing();
	}

	public PopupWindow getWaitingPop() {
		return mPopupWindow;
	}

	public void setOnWaitingPopDismiss(OnWaitingPopDismiss event) {
		this.onWaitingPopDismiss=event;
	}


	public void init() {
		mPopupView = View.inflate(mContext, R.layout.wg_network_wait_view_popup, null);
		mPopupWindow = new PopupWindow(mPopupView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		if(mPopupViewRoot==null) {
			mPopupViewRoot = mContext.findViewById(android.R.id.content);
		}

	}

	public void show(final boolean showBelowTitle) {

		mDismissRequested = false;
		// View.post defers the display until the root is attached, so the root can serve as an
		// anchor for the popup.
		mPopupViewRoot.post(new Runnable() {

			@Override
			public void run() {

				if(mContext!=null && !mDismissRequested) {

					// Without a title, or with a title but showBelowTitle false, a partly
					// transparent (alpha 0x77) popup is centred over the root; with a title and
					// showBelowTitle, an opaque popup drops below the title.
					if (mPopupViewTitle == null) {
						mPopupView.findViewById(R.id.pop_content).setBackgroundColor(0x77F2F2F2);
						mPopupWindow.showAtLocation(mPopupViewRoot,
								Gravity.CENTER, 0, 0);
					} else {
						if (showBelowTitle) {
							mPopupView.findViewById(R.id.pop_content).setBackgroundColor(0xFFF2F2F2);
							mPopupWindow.showAsDropDown(mPopupViewTitle);
						} else {
							mPopupView.findViewById(R.id.pop_content).setBackgroundColor(0x77F2F2F2);
							mPopupWindow.showAtLocation(mPopupViewRoot,
									Gravity.CENTER, 0, 0);
						}
					}

				}

			}

		});
	}


	public void dismiss() {
		mDismissRequested = true;
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			// After the 500 ms delay, any exception from dismissing is swallowed and the callback
			// still runs.
			KKHApplicationLike.getMainThreadHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
				 try {
					 mPopupWindow.dismiss();
				 }catch (Exception e){
				 }
				if(onWaitingPopDismiss!=null){
					onWaitingPopDismiss.onDismiss();
				}
				}
			},500);

		}
	}

	/**
	 * Unlike dismiss, this does not set mDismissRequested, so it acts only on a popup that is
	 * already showing.
	 */
	public void dismissImmediately() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			if(onWaitingPopDismiss!=null){
				onWaitingPopDismiss.onDismiss();
			}
		}
	}

	public static interface OnWaitingPopDismiss {
		public void onDismiss();
	}


}
