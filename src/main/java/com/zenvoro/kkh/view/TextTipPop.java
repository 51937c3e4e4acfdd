/*
 * Popup that shows a single image chosen by type and sizes itself to wrap its content.
 * TYPE_SIGIN_NORMAL selects the first image, and any other value, including TYPE_SIGIN_SPECIAL,
 * selects the second. Callers position it and dismiss it.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenvoro.kkh.R;

public class TextTipPop extends PopupWindow {


    public static int TYPE_SIGIN_NORMAL = 1;
    public static int TYPE_SIGIN_SPECIAL = 2;

    /**
     * 文字弹出框
     *
     */
    public TextTipPop(Context context, int type) {

        View view = View.inflate(context, R.layout.view_text_tip, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_tip);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        if (type == TYPE_SIGIN_NORMAL) {
            iv.setImageResource(R.drawable.bg_register_1);
        } else {
            iv.setImageResource(R.drawable.bg_register_3);
        }

    }

}
