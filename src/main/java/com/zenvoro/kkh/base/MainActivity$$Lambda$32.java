/*
 * Same shape as MainActivity$$Lambda$31, but it forwards the untyped success result to
 * _lambda$getFocusDotInfo$34, so the two listeners reach separate handlers.
 */
package com.zenvoro.kkh.base;

import com.zenvoro.kkh.utils.NewInteractionUtils;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$32 implements NewInteractionUtils.RequestCompletedListener {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$32(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    private static NewInteractionUtils.RequestCompletedListener get$Lambda(MainActivity mainActivity) {
        return new MainActivity$$Lambda$32(mainActivity);
    }

    public static NewInteractionUtils.RequestCompletedListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$32(mainActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onSuccess(Object obj) {
        // The Object is passed through unchanged, null included, to the activity bound at
        // creation.
        this.arg$1._lambda$getFocusDotInfo$34(obj);
    }
}
