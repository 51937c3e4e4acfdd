/*
 * Shows a confirmation dialog with a message and cancel and OK buttons, and reports the choice
 * through OnDialogClickListener. The text views are only looked up in onCreate, which runs when
 * the dialog is first shown, so setMessage must be called after show.
 */
package com.zenvoro.kkh.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.UIUtils;

public class PushDialog extends AlertDialog {
    private TextView tvMessage, cancel, ok;
    private OnDialogClickListener onDialogClickListener;


    public PushDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_push_dialog);
        // The width is fixed at 280 dp, converted to pixels for this device.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = UIUtils.dip2px(getContext(), 280);
        // Clearing these two flags makes the window focusable and lets it work with the input
        // method.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);

        tvMessage = (TextView) findViewById(R.id.tv_message);
        cancel = (TextView) findViewById(R.id.tv_cancel);
        ok = (TextView) findViewById(R.id.tv_ok);

        // Cancel always dismisses first, then notifies the listener if one is set.
        cancel.setOnClickListener(v -> {
            dismiss();
            if (onDialogClickListener != null) {
                onDialogClickListener.negativeClick();
            }
        });
        ok.setOnClickListener(v -> {
            // OK dismisses only when a listener is set, so without one the tap leaves the dialog
            // open.
            if (onDialogClickListener != null) {
                dismiss();
                onDialogClickListener.positiveClick();
            }
        });
    }

    public void setMessage(String msg) {
        tvMessage.setText(msg);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    public interface OnDialogClickListener {
        void positiveClick();

        void negativeClick();
    }
}
