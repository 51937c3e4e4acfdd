/*
 * A confirmation dialog built from layout_draft_dialog, with a message and buttons. onCreate
 * inflates the layout, sets the window width and wires the buttons, and the setters write to views
 * found there. So the setters work only after the dialog has been created, for example after
 * show(); before that they throw NullPointerException. Presses reach an optional
 * OnDialogClickListener.
 */
package com.zenvoro.kkh.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.UIUtils;

public class DraftDialog extends AlertDialog{
    TextView tvMessage;
    TextView cancel,ok;
    OnDialogClickListener onDialogClickListener;
    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public DraftDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_draft_dialog);
        // The width comes from UIUtils.dip2px with 280, and the edited attributes take effect only
        // when passed back through setAttributes below.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = UIUtils.dip2px(getContext(),280);
        // Clearing these flags lets the dialog window take focus and interact with the input
        // method.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);//点击空白区域，对话框不消失
        tvMessage = (TextView) findViewById(R.id.desc_msg);
        cancel = (TextView) findViewById(R.id.cancel);
        ok = (TextView) findViewById(R.id.ok);
        // Cancel always dismisses, then calls negativeClick only when a listener is set.
        cancel.setOnClickListener(v -> {
            dismiss();
            if(onDialogClickListener != null)   {
                onDialogClickListener.negativeClick();
            }
        });
        // Unlike cancel, OK neither dismisses nor does anything else while no listener is set.
        ok.setOnClickListener(v -> {
            if(onDialogClickListener != null)   {
                dismiss();
                onDialogClickListener.positiveClick();
            }
        });
        // This third close control records the operation_cancel event and dismisses without
        // notifying the listener.
        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            PhoneUtils.KKHCustomHitBuilder("operation_cancel",0l,"是否放弃发布",
                    "是否放弃发布_取消按钮",null,null);
            dismiss();
        });
    }

    public void setMessage(int id)   {
        tvMessage.setText(id);
    }
    public void setMyMessage(String message)   {
        tvMessage.setText(message);
    }
    public void setPositiveText(String text) {
        ok.setText(text);
    }

    public void setNegativeTextColor(int color) {
        cancel.setTextColor(color);
    }

    public void setNegativeText(String string) {
        cancel.setText(string);
    }

    public interface OnDialogClickListener {
        void negativeClick();
        void positiveClick();
    }
}
