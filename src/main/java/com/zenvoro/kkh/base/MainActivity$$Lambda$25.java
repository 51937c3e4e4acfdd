/*
 * Runnable bound to one MainActivity that invokes its _lambda$startPush$27 when run. It differs
 * from MainActivity$$Lambda$24, which targets _lambda$startPush$26.
 */
package com.zenvoro.kkh.base;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$25 implements Runnable {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$25(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    private static Runnable get$Lambda(MainActivity mainActivity) {
        return new MainActivity$$Lambda$25(mainActivity);
    }

    /**
     * Returns a new Runnable on each call, and the activity reference is kept until that Runnable
     * is released.
     */
    public static Runnable lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$25(mainActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$startPush$27();
    }
}
