/*
 * Runnable that calls _lambda$showHomeTabs$25 on a MainActivity, passing an int fixed when the
 * Runnable was built.
 */
package com.zenvoro.kkh.base;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$23 implements Runnable {
    private final MainActivity arg$1;
    /**
     * The int is captured at creation, so later changes in the caller do not reach this Runnable.
     * For example, a Runnable built with 2 passes 2 whenever it runs.
     */
    private final int arg$2;

    private MainActivity$$Lambda$23(MainActivity mainActivity, int i) {
        this.arg$1 = mainActivity;
        this.arg$2 = i;
    }

    private static Runnable get$Lambda(MainActivity mainActivity, int i) {
        return new MainActivity$$Lambda$23(mainActivity, i);
    }

    public static Runnable lambdaFactory$(MainActivity mainActivity, int i) {
        return new MainActivity$$Lambda$23(mainActivity, i);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$showHomeTabs$25(this.arg$2);
    }
}
