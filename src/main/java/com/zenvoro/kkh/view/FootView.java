/*
 * A centered footer row with a small spinner and a text label. Each of the three setters sets both
 * the spinner's visibility and the text, so every call fully replaces the previous state. A new
 * footer starts in the complete state.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * List footer that shows the load-more state: loading, done or failed.
 */
public class FootView extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView textView;

    public FootView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 10dp in pixels, used for the outer padding and for the gap between the spinner and the
        // text.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        addView(progressBar);
        addView(textView);
        // A new footer shows "加载完成" with the spinner hidden until setLoadMore is called.
        setLoadComplete();
    }

    public void setLoadMore() {
        progressBar.setVisibility(VISIBLE);
        textView.setText("正在加载...");
    }

    public void setLoadComplete() {
        progressBar.setVisibility(GONE);
        textView.setText("加载完成");
    }

    public void setLoadError() {
        progressBar.setVisibility(GONE);
        textView.setText("加载失败");
    }
}
