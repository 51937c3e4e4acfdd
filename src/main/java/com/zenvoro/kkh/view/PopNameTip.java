/*
 * A popup anchored below a view that previews nickname colouring and offers a checkout button.
 * When isCheck is false, the button is enabled with an arrow icon, and a tap dismisses the popup
 * and notifies the OnCheckoutListener. When isCheck is true, it shows the "done" text, disabled
 * and without the arrow. setCheckEnable moves an open popup into that checked state afterwards.
 * All setup, including showing, happens in the constructor.
 */
package com.zenvoro.kkh.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.TextUtilsKK;

public class PopNameTip extends PopupWindow {

    private View view;
    private Context context;
    private boolean isCheck = false;
    private ImageView triangleIV;
    private TextView nameTV;
    private TextView toCheckoutTV;
    private ImageView toCheckoutIV;
    private OnCheckoutListener onCheckoutListener;

    public PopNameTip(Context context, View v, boolean isCheck, OnCheckoutListener onCheckoutListener) {
        this.context = context;
        this.isCheck = isCheck;
        this.onCheckoutListener = onCheckoutListener;

        view = View.inflate(context, R.layout.view_reference_name, null);

        triangleIV = (ImageView) view.findViewById(R.id.triangleIV);
        nameTV = (TextView) view.findViewById(R.id.nameTV);
        toCheckoutTV = (TextView) view.findViewById(R.id.toCheckoutTV);
        toCheckoutIV = (ImageView) view.findViewById(R.id.toCheckoutIV);

        // The button state follows isCheck: for example, false gives an enabled button with the
        // arrow visible, and true gives a disabled button with the arrow hidden.
        toCheckoutTV.setEnabled(!isCheck);
        if (!isCheck) {
            toCheckoutIV.setVisibility(View.VISIBLE);
        } else {
            toCheckoutIV.setVisibility(View.GONE);
        }

        if (isCheck) {
            toCheckoutTV.setText(R.string.text_checkout_do);
        }

        // Shows the gradient effect on a fixed sample text with the fixed value 3, not on the
        // user's own nickname.
        TextUtilsKK.setTextGradient(nameTV, "昵称变色", 3);

        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        initEvent(v);
        // A PopupWindow needs a background, even an empty one, for outside touches to dismiss it
        // on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);

        show(v);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void show(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The x offset of -40 moves the popup 40 px left of the anchor's left edge; the
            // triangle calculation below corrects for where it lands.
            showAsDropDown(v, -40, 0, Gravity.BOTTOM);
        } else {
            showAtLocation(v, Gravity.BOTTOM, -40, 0);
        }
    }

    public void showPop(View v) {
        if (this.isShowing()) {
            dismiss();
        } else {
            show(v);
        }
    }

    private void initEvent(final View v) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int popLocation[] = new int[2];
                int acLocation[] = new int[2];
                view.getLocationOnScreen(popLocation);
                v.getLocationOnScreen(acLocation);

                // Point the triangle at the horizontal centre of the anchor view
                int leftMargin = acLocation[0] + v.getWidth() / 2 - popLocation[0] - 30;
                // Example: anchor at x=100 with width 60 and popup at x=40 gives 100 + 30 - 40 -
                // 30 = 60 px. That places the triangle 30 px left of the anchor's centre.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) triangleIV.getLayoutParams();
                layoutParams.leftMargin = leftMargin;
                triangleIV.setLayoutParams(layoutParams);
            }
        });

        toCheckoutTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCheckoutListener is called without a null check, so the constructor must be
                // given a non-null listener.
                dismiss();
                onCheckoutListener.onCheckoutClick();
            }
        });
    }

    /**
     * Applies the same checked state the constructor sets when isCheck is true: button disabled,
     * "done" text, arrow hidden.
     */
    public void setCheckEnable() {
        if (toCheckoutTV != null) {
            toCheckoutTV.setEnabled(false);
            toCheckoutTV.setText(R.string.text_checkout_do);
            toCheckoutIV.setVisibility(View.GONE);
        }
    }

    public interface OnCheckoutListener {
        void onCheckoutClick();
    }

}
