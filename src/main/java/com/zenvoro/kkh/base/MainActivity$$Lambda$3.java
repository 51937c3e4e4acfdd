/*
 * Click listener that forwards the clicked View to _lambda$initView$1 on the captured
 * MainActivity. It has the same shape as MainActivity$$Lambda$2, which targets _lambda$initView$0.
 */
package com.zenvoro.kkh.base;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$3 implements View.OnClickListener {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$3(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    private static View.OnClickListener get$Lambda(MainActivity mainActivity) {
        return new MainActivity$$Lambda$3(mainActivity);
    }

    /**
     * Returns a new listener on each call, each one holding the activity it was given.
     */
    public static View.OnClickListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$3(mainActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$initView$1(view);
    }
}
