/*
 * Walks a view tree depth first, giving every view except input fields a touch listener that hides
 * the keyboard.
 */
package com.zenvoro.kkh.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * 点击输入框以外的区域时收起软键盘
 */
public class CloseKeyBoard {

    public static void setupUI(View view, final Activity activity) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> {
                UIUtils.hideKeyboard(activity);
                // Returning false leaves the touch to the view, so clicks and scrolling still
                // work.
                return false;
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUI(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
