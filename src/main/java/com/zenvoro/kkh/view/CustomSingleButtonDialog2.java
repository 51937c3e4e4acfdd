/*
 * Shows a plain one-button notice from its own fixed-width layout, where the button only closes
 * the dialog and no callback exists. The message comes from a string resource and must be set
 * after show(), because the text view is found in onCreate.
 */
package com.zenvoro.kkh.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.UIUtils;

public class CustomSingleButtonDialog2 extends AlertDialog {

    private TextView tvMessage;
    public CustomSingleButtonDialog2(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_forms_for_single_button2);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = UIUtils.dip2px(getContext(), 280.0F);
        // Clearing these flags lets the window gain focus and work with the soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_bg);
        getWindow().setAttributes(params);
        tvMessage = findViewById(R.id.desc_msg);
        // Dismissal is the button's only effect.
        findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
        });
    }

    public void setMessage(int content){
        tvMessage.setText(content);
    }


}
