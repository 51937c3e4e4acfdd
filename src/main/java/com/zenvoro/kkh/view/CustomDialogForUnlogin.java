/*
 * Presents a two-button prompt built from its own layout at a fixed width. Call order matters: set
 * the listener, then call show() so onCreate runs and finds the message view, and only then set
 * the message from a string resource. Cancel only dismisses, while OK dismisses and calls
 * positiveClick when a listener exists.
 */
package com.zenvoro.kkh.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.UIUtils;

public class CustomDialogForUnlogin extends AlertDialog {
    private OnDialogClickListener onDialogClickListener;
    private TextView tvMessage;

    public CustomDialogForUnlogin(Context context) {
        super(context);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_forms_for_unlogin);
        // The width change applies only once setAttributes receives params further down.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = UIUtils.dip2px(getContext(), 280.0F);
        // Removing these flags allows the window to gain focus and interact with the soft
        // keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_bg);
        getWindow().setAttributes(params);
        tvMessage = findViewById(R.id.desc_msg);
        findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
        });
        // Without a listener the OK tap is ignored and the dialog stays open. With one, the dialog
        // dismisses first and then notifies.
        findViewById(R.id.ok).setOnClickListener(v -> {
            if(onDialogClickListener != null){
                dismiss();
                onDialogClickListener.positiveClick();
            }
        });
    }

    /**
     * Must follow show(), since tvMessage is null until onCreate has run.
     */
    public void setMessage(int content){
        tvMessage.setText(content);
    }

    public interface OnDialogClickListener{
        void positiveClick();
    }
}
