/*
 * Shows a guide popup below an anchor view, shifted left so that it sits relative to the anchor's
 * centre. init must run before show, isShowing or getView, because these use the PopupWindow it
 * creates. Tapping the popup calls hide, which records the guide in preferences.
 */
package com.zenvoro.kkh.person.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;

public class ProductLightingPop {
    private PopupWindow mProductLightView = null;
    private View mProductLightViewRoot = null;
    private View mPopupRootView = null;

    private Activity mContext = null;
    public interface OnViewDismiss
    {
        void onDismiss();
    }

    public ProductLightingPop(Activity context, View popupViewRoot) {
        mContext = context;
        mPopupRootView = popupViewRoot;
    }

    public boolean isShowing() {
        return mProductLightView.isShowing();
    }

    public PopupWindow getView() { return mProductLightView; }

    public void init() {

        mProductLightViewRoot = View.inflate(mContext, R.layout.layout_product_light_popup, null);
        mProductLightView = new PopupWindow(mProductLightViewRoot,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mProductLightViewRoot.setOnClickListener(v -> hide());
    }

    public void show( ) {

        // Posting defers the work until the anchor has been laid out, so getWidth returns its real
        // width rather than 0.
        mPopupRootView.post(new Runnable() {
            @Override
            public void run() {
                final int width = mPopupRootView.getWidth();
                // 计算让PopUpWindow向左移多少像素
                final int xOff = PhoneUtils.dip2px(mContext, 88.0F) - width / 2;
                mProductLightView.showAsDropDown(mPopupRootView,-xOff,0);
            }
        });
    }

    public void hide() {

        // The preference is written on every call, even when the popup is not showing.
        PreferenceUtils.getInstance().writeLightingGuide();
        if (mProductLightView != null && mProductLightView.isShowing()) {
            mProductLightView.dismiss();
        }
    }
}
