/*
 * Forwards the String from an InteractionUtil success callback to _lambda$showPrompt$19 on the
 * MainActivity captured when the listener was made.
 */
package com.zenvoro.kkh.base;

import com.zenvoro.kkh.utils.InteractionUtil;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$17 implements InteractionUtil.InteractionSuccessListener {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$17(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    private static InteractionUtil.InteractionSuccessListener get$Lambda(MainActivity mainActivity) {
        return new MainActivity$$Lambda$17(mainActivity);
    }

    /**
     * Each call makes a new listener tied to the passed activity, and that activity stays strongly
     * referenced for as long as the listener is held.
     */
    public static InteractionUtil.InteractionSuccessListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$17(mainActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onSuccess(String str) {
        this.arg$1._lambda$showPrompt$19(str);
    }
}
