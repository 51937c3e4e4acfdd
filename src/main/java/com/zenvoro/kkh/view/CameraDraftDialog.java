/*
 * A two-button confirm dialog built on layout_draft_dialog. onCreate sizes the window, lets it
 * take focus, sets its background and wires cancel and ok to an optional OnDialogClickListener.
 * The text setters write to views found in onCreate, so they work only once the dialog has been
 * shown.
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

public class CameraDraftDialog extends AlertDialog {

    private TextView tvMessage;
    private TextView cancel;
    private TextView ok;

    private OnDialogClickListener onDialogClickListener;

    public CameraDraftDialog(Context context) {
        super(context);
    }


    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_draft_dialog);

        // The width, 280dp converted to pixels by UIUtils.dip2px, is applied by setAttributes
        // after the flag and background changes.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = UIUtils.dip2px(getContext(), 280);
        // Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets views inside the dialog take
        // focus and the soft keyboard.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        this.getWindow().setBackgroundDrawableResource(R.drawable.shape_bg);
        this.getWindow().setAttributes(params);

        tvMessage = (TextView) findViewById(R.id.desc_msg);
        cancel = (TextView) findViewById(R.id.cancel);
        ok = (TextView) findViewById(R.id.ok);
        // Cancel always dismisses the dialog, then calls negativeClick only if a listener is set.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onDialogClickListener != null) {
                    onDialogClickListener.negativeClick();
                }
            }
        });
        // Unlike cancel, ok does nothing, not even dismiss, while no listener is set. With a
        // listener, it dismisses before calling positiveClick.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    dismiss();
                    onDialogClickListener.positiveClick();
                }
            }
        });

    }

    public void setMessage(int resId) {
        tvMessage.setText(resId);
    }

    /**
     * Despite the parameter name, this takes the message text itself rather than a resource id.
     */
    public void setMyMessage(String resId){
        tvMessage.setText(resId);
    }

    public void setPositiveText(String text){
        ok.setText(text);
    }

    public void setNegativeText(String text){
        cancel.setText(text);
    }



    public interface OnDialogClickListener {
        void positiveClick();

        void negativeClick();
    }

}
