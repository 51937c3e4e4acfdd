/*
 * Wraps a MainActivity so that running this Runnable calls its _lambda$new$8 method, with no
 * arguments.
 */
package com.zenvoro.kkh.base;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$1 implements Runnable {
    /**
     * Strong reference to the target activity; it keeps the activity reachable for as long as this
     * Runnable is held anywhere.
     */
    private final MainActivity arg$1;

    private MainActivity$$Lambda$1(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    private static Runnable get$Lambda(MainActivity mainActivity) {
        return new MainActivity$$Lambda$1(mainActivity);
    }

    public static Runnable lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$1(mainActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$new$8();
    }
}
