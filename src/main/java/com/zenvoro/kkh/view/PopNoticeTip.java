/*
 * A full-screen popup that shows one notice string, with a close icon that dismisses it.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvoro.kkh.R;

public class PopNoticeTip extends PopupWindow {
    /**
     * The constructor only builds the window and never shows it, so the caller must call a show
     * method itself. MATCH_PARENT on both sides makes it cover the whole anchor window.
     */
    public PopNoticeTip(Context context, String noticeStr) {

        View view = View.inflate(context, R.layout.view_notic_pop, null);
        TextView noticeTV = (TextView) view.findViewById(R.id.noticeTV);
        noticeTV.setText(noticeStr);
        view.findViewById(R.id.closeIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);
    }
}
