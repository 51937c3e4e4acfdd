/*
 * A two-button dialog built on layout_comment_order_dialog, using the theme passed to the
 * constructor. Cancel only dismisses. Confirm calls the listener's onConfirm and then dismisses.
 * setmCommentTv writes to a view found in onCreate, so call it only after the dialog has been
 * shown.
 */
package com.zenvoro.kkh.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;

public class CommentOrderDialog extends AlertDialog {

    private TextView mCommentTv;
    private TextView mCommentCancelTv;
    private TextView mCommentConfirmTv;
    public CommentOrderDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    private OnDialogClickListener onDialogClickListener;


    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_comment_order_dialog);

        mCommentTv = (TextView) findViewById(R.id.comment_order_text);
        mCommentCancelTv = (TextView) findViewById(R.id.comment_cancel);
        mCommentConfirmTv = (TextView) findViewById(R.id.comment_confirm);

        // Cancel only dismisses; the listener's onCancel is never called by this dialog.
        mCommentCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // onConfirm is called directly, so setOnDialogClickListener must run before this button
        // can be tapped. The dialog is dismissed only after the callback returns.
        mCommentConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogClickListener.onConfirm();
                dismiss();
            }
        });
    }

    /**
     * Sets the body text; mCommentTv is null until onCreate has run.
     */
    public void setmCommentTv(String commentString){
        mCommentTv.setText(commentString);
    }
    public interface OnDialogClickListener {
        void onConfirm();

        void onCancel();
    }

}
