/*
 * Displays a notice dialog from its own fixed-width layout, where the message can come from a
 * string resource or a runtime string. The only wired button is cancel. It dismisses the dialog
 * and then, if a listener was registered, calls onClick so the caller can react after the notice
 * closes. The message setters depend on onCreate having found the text view, so they belong after
 * show().
 */
package com.zenvoro.kkh.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.UIUtils;

public class CustomRegisterDialog  extends AlertDialog {
    private OnDialogClickListener onDialogClickListener;
    private TextView tvMessage;

    public CustomRegisterDialog(Context context) {
        super(context);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_forms_for_register_remind);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = UIUtils.dip2px(getContext(), 280.0F);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_bg);
        getWindow().setAttributes(params);
        tvMessage = findViewById(R.id.desc_msg);

        // The dialog is dismissed whether or not a listener exists; the callback is optional.
        findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
            if (onDialogClickListener != null){
                onDialogClickListener.onClick();
            }
        });
    }

    public void setMessage(int content){
        tvMessage.setText(content);
    }
    /**
     * Writes the same view as setMessage, but takes text built at runtime instead of a resource
     * id.
     */
    public void setMyMessage(String content){
        tvMessage.setText(content);
    }

    public interface OnDialogClickListener{
        void onClick();
    }
}
