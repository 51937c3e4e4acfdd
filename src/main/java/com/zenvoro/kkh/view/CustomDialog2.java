/*
 * Shows a two-button confirmation dialog with its own fixed-width layout in place of the standard
 * AlertDialog content. The caller constructs it, optionally sets a listener, and calls show().
 * Only after that does it set the message, because the message view is looked up in onCreate.
 * Cancel simply closes the dialog, while OK closes it and reports positiveClick to the listener.
 */
package com.zenvoro.kkh.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.UIUtils;

public class CustomDialog2 extends AlertDialog {

    /**
     * Receives the OK tap; it may stay null, and then OK does nothing.
     */
    private OnDialogClickListener onDialogClickListener;
    private TextView tvMessage;

    public CustomDialog2(Context context) {
        super(context);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_forms2);
        // Edits to this attributes object take effect only when it is passed back through
        // setAttributes below.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = UIUtils.dip2px(getContext(), 280.0F);
        // Clearing both flags lets the dialog window take focus and work with the soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_bg);
        getWindow().setAttributes(params);
        tvMessage = findViewById(R.id.desc_msg);
        findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(R.id.ok).setOnClickListener(v -> {
            // Dismiss runs only when a listener is set, and before positiveClick, so the dialog is
            // already closing when the callback runs.
            if(onDialogClickListener != null){
                dismiss();
                onDialogClickListener.positiveClick();
            }
        });
    }

    /**
     * tvMessage is assigned in onCreate, so call this after show(). content is a string resource
     * id.
     */
    public void setMessage(int content){
        tvMessage.setText(content);
    }

    public interface OnDialogClickListener{
         void positiveClick();
    }
}
