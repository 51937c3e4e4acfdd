/*
 * Shows a fixed-width rating dialog with positive, negative and cancel views. onCreate inflates
 * the layout, sizes and styles the window, then wires all three clicks. The positive and negative
 * clicks reach the listener only if one was set beforehand. Cancel just dismisses.
 */
package com.zenvoro.kkh.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.person.view.FeedActivity;

public class ShowMarketDialog extends AlertDialog {
    protected ShowMarketDialog(Context context) {
        super(context);
    }

    /**
     * Hides the negative option. Call it only after the dialog is shown, because the view exists
     * only once onCreate has set the layout.
     */
    public void goneShit() {
        findViewById(R.id.tv_negative_evaluate).setVisibility(View.GONE);
    }

    private ShowMarketDialogListener listener;

    public interface ShowMarketDialogListener{
        void onClickPositiveButton();

        void onClickNegativeButton();
    }

    public void setOnShowMarketDialogListener(ShowMarketDialogListener listener) {
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_market_dialog);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 240 dp is converted to pixels for the screen density.
        params.width = UIUtils.dip2px(getContext(), 240);
        // Clearing both flags lets the dialog window take focus and show the soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_bg);
        // The attributes are written back after the flag and background changes so the width takes
        // effect.
        getWindow().setAttributes(params);

        RxViewUtil.clickEvent(findViewById(R.id.tv_positive_evaluate), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                // The positive click does not dismiss the dialog; closing is left to the listener.
                if (listener != null) {
                    listener.onClickPositiveButton();
                }
            }
        });

        RxViewUtil.clickEvent(findViewById(R.id.tv_negative_evaluate), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                // The negative button does nothing until a listener is set, then notifies the
                // listener, opens FeedActivity and dismisses the dialog.
                if (listener != null) {
                    listener.onClickNegativeButton();
                    Intent intent = new Intent(getContext(), FeedActivity.class);
                    ActivityUtil.startActivity(getContext(), intent);
                    dismiss();
                }
            }
        });
        RxViewUtil.clickEvent(findViewById(R.id.tv_cancel), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                dismiss();
            }
        });
    }
}
