/*
 * Custom alert dialog, 280 dp wide, that shows a card count with a confirm button and a close
 * icon. Both controls dismiss the dialog and report the choice to a listener of the
 * CustomDialog.OnDialogClickListener type. The views are looked up in onCreate, which the dialog
 * runs when first shown.
 */
package com.zenvoro.kkh.person.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.CustomDialog;

/**
 * 自定义使用推荐卡弹窗
 */
public class UseRecommendCardDialog extends AlertDialog {

    private TextView mConfirmTv;
    private TextView mCardNumTv;
    private ImageView mCloseIv;
    /**
     * May stay null. Close still works without it, but confirm then does nothing.
     */
    private CustomDialog.OnDialogClickListener onDialogClickListener;

    public interface OnDialogClickListener {
        public void positiveClick();

        public void negativeClick();
    }

    public UseRecommendCardDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public void setOnDialogClickListener(CustomDialog.OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_use_recommend_card);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = UIUtils.dip2px(getContext(), 280);
        // Clearing these flags lets the dialog window take focus and bring up the soft keyboard
        // for input in its layout.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Writes back the width changed above; editing params alone does not resize the window.
        getWindow().setAttributes(params);
        mCardNumTv = (TextView) findViewById(R.id.recommend_card_num);
        mConfirmTv = (TextView) findViewById(R.id.use_recommend_btn);
        mCloseIv = (ImageView) findViewById(R.id.close_recommend_img);
        mCloseIv.setOnClickListener((e)->{
            dismiss();
            if(onDialogClickListener!=null){
                onDialogClickListener.negativeClick();
            }
        });
        // Dismisses only when a listener is set, so with none the dialog stays open on confirm.
        mConfirmTv.setOnClickListener((e)->{
            if(onDialogClickListener!=null){
                dismiss();
                onDialogClickListener.positiveClick();
            }
        });

    }

    /**
     * mCardNumTv is assigned only in onCreate, so call this after the dialog has been shown.
     */
    public void setCardNum(int cardNum) {
        mCardNumTv.setText(String.valueOf(cardNum));
    }

}
