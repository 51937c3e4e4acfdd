/*
 * An alert dialog with a message and cancel and confirm buttons, built from its own layout and set
 * to 280 dp wide. The views are looked up in onCreate, which runs when the dialog is first shown,
 * so setMessage, the text setters and setIfForceUpgrade work only after show. Both buttons report
 * to one optional listener.
 */
package com.zenvoro.kkh.view.photodraweeview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.UIUtils;

public class CustomDialogForUpgrade extends AlertDialog {



    private TextView tvMessage;
    private TextView cancel;
    private TextView ok;

    private OnDialogClickListener onDialogClickListener;

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void negativeClick();

        void positiveClick();
    }


    public CustomDialogForUpgrade(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.remind_forms_for_upgrade);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = UIUtils.dip2px(getContext(),280);

        // Clearing both flags lets the dialog window take focus and work with the input method.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);

        tvMessage = (TextView) findViewById(R.id.desc_msg);
        cancel = (TextView) findViewById(R.id.cancel);
        ok = (TextView) findViewById(R.id.ok);

        // Cancel dismisses even when no listener is set, then notifies it.
        cancel.setOnClickListener(v -> {
                    dismiss();
                    if (onDialogClickListener != null) {
                        onDialogClickListener.negativeClick();
                    }
                }
        );
        // Confirm dismisses only when a listener is set; with none, tapping it leaves the dialog
        // open.
        ok.setOnClickListener(v -> {
                    if (onDialogClickListener != null) {
                        dismiss();
                        onDialogClickListener.positiveClick();
                    }
                }
        );
    }

    public void setMessage(int stringID) {
        tvMessage.setText(stringID);
    }

    public void setMyMessage(String message) {
        tvMessage.setText(message);
    }

    public void setPositiveText(String text) {
        ok.setText(text);
    }

    public void setNegativeText(String text) {
        cancel.setText(text);
    }

    /**
     * False changes nothing, so a cancel button hidden by an earlier true call stays hidden; true
     * leaves confirm as the only choice.
     */
    public void setIfForceUpgrade(boolean forceUpgrade) {
        if (forceUpgrade) {
            cancel.setVisibility(View.GONE);
            ok.setTextSize(17);
        }
    }

}
