/*
 * A reminder dialog with a message and two buttons, at a fixed width; onCreate sets the layout and
 * wires both buttons, and each button closes the dialog before it tells the optional listener. The
 * message and button-text setters work on views looked up in the layout that onCreate sets.
 */
package com.zenvoro.kkh.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.UIUtils;

/**
 * 注册信息填写提醒
 */

public class RegisterCustomDialog extends AlertDialog{

    /**
     * Kept from the constructor because onCreate needs it for the width conversion.
     */
    private Context  context;
    private TextView tvMessage;
    private OnDialogClickListener onDialogClickListener;

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }
    public RegisterCustomDialog(Context context) {
        super(context);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_remind_forms);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width comes from UIUtils.dip2px(context, 300); lp only takes effect once
        // setAttributes is called below.
        lp.width = UIUtils.dip2px(context,300);
        // let the dialog take focus and show the soft keyboard
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_bg);
        getWindow().setAttributes(lp);

        tvMessage = (TextView) findViewById(R.id.desc_msg);
        findViewById(R.id.cancel).setOnClickListener(v-> {
          dismiss();
            // The listener is optional, so with none set the buttons just close the dialog.
            if (onDialogClickListener != null){
                onDialogClickListener.leftClick();
            }
        });
        findViewById(R.id.ok).setOnClickListener(v->{
          dismiss();
            if (onDialogClickListener != null){
                onDialogClickListener.rightClick();
            }
        });
    }

    /**
     * leftClick is fired by the cancel button and rightClick by the ok button.
     */
    public interface OnDialogClickListener{
        void rightClick();
        void leftClick();
    }


    /**
     * resId is a resource id, passed straight to TextView.setText.
     */
    public void setMessage(int resId) {
        tvMessage.setText(resId);
    }

    public void setLeftText(String text){
        ((TextView)findViewById(R.id.cancel)).setText(text);
    }
    public void setRightText(String text){
        ((TextView)findViewById(R.id.ok)).setText(text);
    }

}
