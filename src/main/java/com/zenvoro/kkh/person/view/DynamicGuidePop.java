/*
 * Guide popup anchored below a target view that points the user to personal dynamic messages. init
 * must run before show, isShowing or getView, because it creates the PopupWindow they use. Tapping
 * the popup calls hide. hide records the guide as seen in preferences and dismisses the window.
 */
package com.zenvoro.kkh.person.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;

public class DynamicGuidePop {

    private PopupWindow mGuideView = null;
    private View mGuideViewRoot = null;
    /** 引导视图的目标View */
    private View mPopupRootView = null;
    private Activity mContext = null;

    public DynamicGuidePop(Activity context, View popupViewRoot) {
        mContext = context;
        mPopupRootView = popupViewRoot;
    }

    public boolean isShowing() {
        return mGuideView.isShowing();
    }

    public PopupWindow getView() {
        return mGuideView;
    }

    /**
     * 初始化
     */
    public void init() {
        mGuideViewRoot =
                View.inflate(mContext, R.layout.layout_dynamic_guide_view_popup, null);

        // 初始化引导视图
        mGuideView =
                new PopupWindow(mGuideViewRoot, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        mGuideViewRoot.setOnClickListener((view) -> hide());
    }

    /**
     * 显示引导个人动态消息的视图
     */
    public void show() {
        // Posting to the anchor delays showing until the anchor's queued work, such as pending
        // layout, has run.
        mPopupRootView.post(new Runnable() {
            @Override
            public void run() {
                // moveX 为引导视图在目标View下方的水平偏移
                int screenWidth = PhoneUtils.getScreenWidth(mContext);
                // Offset is half the screen width plus a quarter of it minus 80dp. For example, a
                // 1080px screen where 80dp is 240px gives 540 + (270 - 240) = 570.
                int moveX =
                        screenWidth / 2 + (screenWidth / 4 - PhoneUtils.dip2px(mContext, 80.0F));
                mGuideView.showAsDropDown(mPopupRootView, moveX, 0);
            }
        });
    }

    /**
     * 隐藏
     */
    public void hide() {
        // The seen flag is written on every call, even when the popup is not showing.
        PreferenceUtils.getInstance().writeDynamicGuide();

        if (mGuideView != null && mGuideView.isShowing()) {
            mGuideView.dismiss();
        }
    }

    /**
     * 引导视图消失回调
     */
    public interface OnViewDismiss {

        void onDismiss();
    }
}
