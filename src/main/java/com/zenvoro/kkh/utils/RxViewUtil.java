/*
 * Debounces clicks on Android views with RxBinding. Each method subscribes to the view's click
 * events through throttleFirst, which drops further clicks within the window after a delivered
 * one, and forwards the surviving clicks to a callback. The static methods take a no-argument
 * ClickEvent. Instances built by newInstance store an RxViewClickListener in a field, and that
 * listener receives the clicked view.
 */
package com.zenvoro.kkh.utils;

import android.view.View;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

public class RxViewUtil {
    private RxViewClickListener rxViewClickListener;

    public static void clickEvent(final View view, final RxViewUtil.ClickEvent clickEvent) {
        // With the default 1000 ms window, clicks at 0, 400 and 1200 ms deliver only the ones at 0
        // and 1200.
        RxView.clickEvents(view).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(viewVoidEvent -> {
                    clickEvent.onClick();
                });
    }

    public static void clickEvent(long durationTime, final View view, final RxViewUtil.ClickEvent clickEvent) {
        RxView.clickEvents(view).throttleFirst(durationTime, TimeUnit.MILLISECONDS)
                .subscribe(viewVoidEvent -> {
                    clickEvent.onClick();
                });
    }

    public void setOnclickListener(final View view, RxViewClickListener rxViewClickListener) {
        this.rxViewClickListener = rxViewClickListener;
        // The lambda reads the field when a click arrives, so a later setOnclickListener call on
        // the same instance sends clicks from earlier views to the newer listener.
        RxView.clickEvents(view).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(viewVoidEvent -> {
                    this.rxViewClickListener.rxViewClick(view);
                });
    }

    public void setOnclickListener(long durationTime,final View view, RxViewClickListener rxViewClickListener) {
        this.rxViewClickListener = rxViewClickListener;
        RxView.clickEvents(view).throttleFirst(durationTime, TimeUnit.MILLISECONDS)
                .subscribe(viewVoidEvent -> {
                    this.rxViewClickListener.rxViewClick(view);
                });
    }

    public interface ClickEvent {
        void onClick();
    }

    public static RxViewUtil newInstance(){
        return new RxViewUtil();
    }

    public interface RxViewClickListener {
        void rxViewClick(View v);
    }
}
