/*
 * Shows short snackbars anchored to a given view, with a restyled look. Each method builds a
 * LENGTH_SHORT snackbar and paints its background with an ARGB colour whose alpha byte a8 leaves
 * it partly see-through. It then centres the message text both ways. show and showError differ
 * only in background colour, and the int overload takes a string resource id instead of text.
 */
package com.zenvoro.kkh.utils;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;

public class SnackbarUtil {

    public static void show(View v, String str) {
        Snackbar snackbar = Snackbar.make(v, str, Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(Color.parseColor("#a8000000"));
        TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        snackbar.show();
    }

    public static void showError(View v, String str) {
        Snackbar snackbar = Snackbar.make(v, str, Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(Color.parseColor("#a8ff3b30"));
        TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        snackbar.show();
    }

    public static void show(View v, int id) {
        Snackbar snackbar = Snackbar.make(v, id, Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(Color.parseColor("#a8000000"));
        TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        snackbar.show();
    }

}
