/*
 * Runnable that calls _lambda$jumpHomeFirstTab$30 on the MainActivity captured by lambdaFactory$.
 */
package com.zenvoro.kkh.base;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$28 implements Runnable {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$28(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    private static Runnable get$Lambda(MainActivity mainActivity) {
        return new MainActivity$$Lambda$28(mainActivity);
    }

    public static Runnable lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$28(mainActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // Nothing is passed to the handler, so it acts on the activity's state at the moment run
        // is invoked, which may differ from its state when the Runnable was created.
        this.arg$1._lambda$jumpHomeFirstTab$30();
    }
}
