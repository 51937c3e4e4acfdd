/*
 * Dialog with a custom layout and a fixed window width. Its single OK button notifies an optional
 * listener and then dismisses the dialog.
 */
package com.zenvoro.kkh.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.UIUtils;

public class HelpDialog extends AlertDialog {

    private OnDialogClickListener onDialogClickListener;
    /**
     * This is assigned in onCreate, which runs on the first show, so setMessages only works after
     * the dialog has been shown.
     */
    private TextView tvMessage;

    public HelpDialog(Context context) {
        super(context);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_dialog);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width comes from UIUtils.dip2px with 300; the change only applies after
        // setAttributes is called below.
        params.width = UIUtils.dip2px(getContext(), 300);

        // Clearing these window flags lets views inside the dialog take focus and bring up the
        // soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        getWindow().setBackgroundDrawableResource(R.drawable.shape_bg);
        getWindow().setAttributes(params);

        tvMessage = (TextView) findViewById(R.id.desc_msg);

        findViewById(R.id.ok).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.positiveClick();
                }
                // The dialog is dismissed whether or not a listener is set.
                dismiss();
            }
        });
    }

    public void setMessages(String helpText) {
        tvMessage.setText(helpText);
    }

    public void setMessages(int text) {
        tvMessage.setText(text);
    }

    public interface OnDialogClickListener{
        void positiveClick();
    }

}
