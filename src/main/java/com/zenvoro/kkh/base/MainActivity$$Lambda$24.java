/*
 * Runnable that, when run, calls _lambda$startPush$26 on the MainActivity it was built with. Each
 * lambdaFactory$ call creates a new one.
 */
package com.zenvoro.kkh.base;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$24 implements Runnable {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$24(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    private static Runnable get$Lambda(MainActivity mainActivity) {
        return new MainActivity$$Lambda$24(mainActivity);
    }

    public static Runnable lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$24(mainActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // Runs on whatever thread executes the Runnable, since this class does no thread switching
        // of its own.
        this.arg$1._lambda$startPush$26();
    }
}
