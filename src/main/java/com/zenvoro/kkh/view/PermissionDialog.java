/*
 * Permission notice dialog built on AlertDialog with a custom layout 280 dp wide that a touch
 * outside does not close. Its only button dismisses the dialog and then calls positiveClick, but
 * only when a listener is set; nothing here calls negativeClick. The message and button text
 * setters use views that are looked up in onCreate, which runs when the dialog is first shown, so
 * they must be called after show.
 */
package com.zenvoro.kkh.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.UIUtils;

public class PermissionDialog extends AlertDialog {

    private TextView tvMessage;
    private TextView ok;
    private OnDialogClickListener onDialogClickListener;

    public PermissionDialog(Context context) {
        super(context);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_permission);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = UIUtils.dip2px(getContext(), 280);
        // Clearing both flags lets the dialog window take focus and soft keyboard input.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_bg);
        setCanceledOnTouchOutside(false);
        getWindow().setAttributes(layoutParams);

        tvMessage = (TextView) findViewById(R.id.desc_msg);
        ok = (TextView) findViewById(R.id.ok);

        // With no listener set, OK does nothing at all, and outside touches are disabled, so the
        // dialog stays open.
        ok.setOnClickListener(v -> {
            if (onDialogClickListener != null) {
                dismiss();
                onDialogClickListener.positiveClick();
            }
        });

    }

    /**
     * tvMessage is null until onCreate has run, so calling this before the dialog is shown throws.
     */
    public void setMessage(int id) {
        tvMessage.setText(id);
    }

    public void setMyMessage(String msg) {
        tvMessage.setText(msg);
    }

    public void setPositiveText(String text) {
        ok.setText(text);
    }

    public interface OnDialogClickListener {

        void positiveClick();

        void negativeClick();
    }

}
