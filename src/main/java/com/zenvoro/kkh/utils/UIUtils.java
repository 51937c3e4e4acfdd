/*
 * Screen and keyboard helpers for activities. setKeyboardListener adds a global layout observer on
 * the content view, and that observer calls the listener only when the keyboard state flips.
 * showKeyboard and the two hideKeyboard methods go through InputMethodManager. getEvaluateKKBSpan
 * builds a colored label, and drawableToBitmap renders any drawable into a bitmap.
 */
package com.zenvoro.kkh.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenvoro.kkh.service.OnKeyboardVisibilityListener;

public class UIUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, the same way as PhoneUtils.dip2px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 状态栏高度
     */
    public static int getStatusHeight(Activity activity) {
        // Looks up the framework's status_bar_height dimension by name; getIdentifier returns 0
        // when it is not found, and the method then returns 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Reports each change of the soft keyboard's visibility, judged from how much of the screen
     * the activity's content still gets (the keyboard takes more than a quarter of it).
     */
    public static void setKeyboardListener(Context context, final OnKeyboardVisibilityListener listener) {
        // The context must be an Activity, or this cast throws ClassCastException.
        final View root = ((Activity) context).findViewById(android.R.id.content);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts as false, so nothing is reported until the keyboard first opens.
            private boolean wasOpen;
            private final Rect visible = new Rect();

            @Override
            public void onGlobalLayout() {
                // The visible frame is the part of the window not covered by system windows such
                // as the keyboard.
                root.getWindowVisibleDisplayFrame(visible);
                int screenHeight = root.getRootView().getHeight();
                // With a root height of 2000 and a visible height of 1100, the gap is 900, which
                // is more than 500, so the keyboard counts as open. With a visible height of 1900,
                // the gap is 100, which is only the status bar, so it counts as closed.
                boolean isOpen = screenHeight - visible.height() > screenHeight / 4;
                // Layout passes happen often, so only changes reach the listener.
                if (isOpen != wasOpen) {
                    wasOpen = isOpen;
                    listener.onVisibilityChanged(isOpen);
                }
            }
        });
    }

    public static void showKeyboard(Context context, EditText editText) {
        // The view gets focus first, because showSoftInput works on the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context) {
        // Falls back to the decor view so there is still a window token when no view has focus.
        View view = ((Activity) context).getCurrentFocus();
        if (view == null) {
            view = ((Activity) context).getWindow().getDecorView();
        }
        hideKeyboard(context, view);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * "评价可获得N空空币", with the coin number highlighted.
     */
    public static CharSequence getEvaluateKKBSpan(String coins) {
        String prefix = "评价可获得";
        // The coin number sits right after the prefix: with coins "20", the span covers chars 5 to
        // 7 of the text.
        SpannableString span = new SpannableString(prefix + coins + "空空币");
        // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the span does not take the
        // color.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A5F")), prefix.length(),
                prefix.length() + coins.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap, so the caller shares it with the drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1; the size is raised to 1 because
        // createBitmap rejects widths and heights of 0 or less.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are set to the whole bitmap so the drawable fills it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
