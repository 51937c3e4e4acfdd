/*
 * Shows a one-button notice that the user cannot close by the usual means. Back presses and
 * outside touches are disabled and the search key is swallowed, so within the dialog the only way
 * out is the cancel button. That button dismisses the dialog and then notifies an optional
 * listener. The message, given as a resource id or a string, goes to a view found in onCreate, so
 * it must be set after show().
 */
package com.zenvoro.kkh.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.UIUtils;

public class CustomSizeDialog extends AlertDialog {

    private OnDialogClickListener onDialogClickListener;
    private TextView tvMessage;

    public CustomSizeDialog(Context context) {
        super(context);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_cloth_size);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = UIUtils.dip2px(getContext(), 280.0F);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_bg);
        getWindow().setAttributes(params);
        // With cancelable set to false, back presses and taps outside the window do not close the
        // dialog.
        setCancelable(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes KEYCODE_SEARCH so it has no effect. Any other key
                // returns false and gets default handling.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        tvMessage = findViewById(R.id.desc_msg);
        findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
            // The listener is optional; dismissal happens either way.
            if (onDialogClickListener != null) {
                onDialogClickListener.onClick();
            }

        });
    }

    public void setMessage(int content){
        tvMessage.setText(content);
    }
    public void setMyMessage(String content){
        tvMessage.setText(content);
    }

    public interface OnDialogClickListener{
        void onClick();
    }
}
