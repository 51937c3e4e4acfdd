/*
 * Styles text for TextViews. Two helpers return a copy of a string with the first occurrence of a
 * substring coloured from a colour resource. A third paints a horizontal gradient across a
 * TextView's text or removes it.
 */
package com.zenvoro.kkh.utils;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Description: some tools about text.
 */
public final class TextUtilsKK {

    private static int[] gradientColors = {0xFF8277FC, 0xFFCF72E0, 0xFFFF74CB};
    private static float[] gradientPosition = {0.0f, 0.5f, 1.0f};


    private TextUtilsKK() {
    }

    public static SpannableStringBuilder setTextColor(Context context, int resColorID,
                                                      String src, String des) {
        SpannableStringBuilder style = new SpannableStringBuilder(src);
        // des must occur in src. indexOf finds only the first match, so later occurrences stay
        // uncoloured.
        int index = src.indexOf(des);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(resColorID)),
                index, des.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }


    public static SpannableStringBuilder setClickTextColor(Context context, int resColorID,
                                                           String src, String des) {
        SpannableStringBuilder style = new SpannableStringBuilder(src);
        int index = src.indexOf(des);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(resColorID)),
                index, des.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    public static void setTextGradient(TextView textView, String content, int days) {
        // The shader lives on the TextView's Paint and outlasts setText, so the else branch must
        // clear it, or a reused view would keep the gradient. The gradient spans the measured
        // width of content, with the three colours placed at start, middle and end.
        if (days >= 3) {
            Shader mShader = new LinearGradient(0, 0, textView.getPaint().measureText(content), 0,
                    gradientColors, gradientPosition, Shader.TileMode.CLAMP);
            textView.getPaint().setShader(mShader);
            textView.setText(content);
        } else {
            textView.getPaint().setShader(null);
            textView.getPaint().clearShadowLayer();
            textView.setText(content);
        }
    }
}
