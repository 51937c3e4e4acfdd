package com.zenvoro.kkh.focus;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.zenvoro.kkh.R;

/**
 * Lets the user edit the text of a Weibo share; the ok button dismisses the dialog and reports
 * through OnOkClickListener. The views exist from the first show() on.
 */
public class SharedToWBDialog extends Dialog {

    private OnOkClickListener onOkClickListener;
    private EditText contentView;

    public SharedToWBDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shared_to_wb_dialog);
        contentView = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.ok).setOnClickListener(v -> {
            dismiss();
            onOkClickListener.onOk();
        });
    }

    public EditText getContentView() {
        return contentView;
    }

    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }

    public interface OnOkClickListener {
        void onOk();
    }
}
