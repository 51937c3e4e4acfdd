/*
 * Click listener that forwards the clicked View to _lambda$initView$0 on the MainActivity bound at
 * creation.
 */
package com.zenvoro.kkh.base;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$2 implements View.OnClickListener {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$2(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    private static View.OnClickListener get$Lambda(MainActivity mainActivity) {
        return new MainActivity$$Lambda$2(mainActivity);
    }

    /**
     * Returns a new listener on each call. Setting it on a view keeps the captured activity
     * referenced for as long as the view holds the listener.
     */
    public static View.OnClickListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$2(mainActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$initView$0(view);
    }
}
