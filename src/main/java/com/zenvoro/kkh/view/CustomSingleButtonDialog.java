/*
 * Shows a one-button notice dialog whose button label can be chosen at construction, with the
 * message supplied afterwards. The two-argument constructor stores the label, and onCreate applies
 * it to the button once the layout exists. Tapping the button dismisses the dialog and then
 * notifies an optional listener. All message setters write the view that onCreate looks up, so
 * they work only after show().
 */
package com.zenvoro.kkh.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.UIUtils;

public class CustomSingleButtonDialog extends AlertDialog {

    private OnDialogClickListener onDialogClickListener;
    private TextView tvMessage;
    private TextView cancelTV;
    /**
     * Holds the button label; a null or empty value falls back to the default text in onCreate.
     */
    private String commitStr;
    public CustomSingleButtonDialog(Context context) {
        super(context);
    }

    /**
     * Keeps the label until onCreate, because the button does not exist before the layout is set.
     */
    public CustomSingleButtonDialog(Context context, String commitStr) {
        super(context);
        this.commitStr = commitStr;
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_forms_for_single_button);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = UIUtils.dip2px(getContext(), 280.0F);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_bg);
        getWindow().setAttributes(params);
        tvMessage = findViewById(R.id.desc_msg);
        cancelTV = findViewById(R.id.cancel);
        // TextUtils.isEmpty covers both null and "". For example, new
        // CustomSingleButtonDialog(ctx, "") gets the default label, while "OK" would be shown as
        // given.
        if(TextUtils.isEmpty(commitStr)){
            cancelTV.setText("知道了");
        }else {
            cancelTV.setText(commitStr);
        }

        // Closes the dialog first, then calls onClick only when a listener was set.
        cancelTV.setOnClickListener(v -> {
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
     * This method and setMyMessage behave identically; both take plain text for the message view.
     */
    public void setMessageString(String content){
        tvMessage.setText(content);
    }
    public void setMyMessage(String content){
        tvMessage.setText(content);
    }

    public interface OnDialogClickListener{
        void onClick();
    }
}
