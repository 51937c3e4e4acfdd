/*
 * Turns a RedPacketLoginPop close event into a call on MainActivity. When the pop reports closing,
 * onPopCloseListener forwards to _lambda$showRedPacketView$9 on the activity captured at creation.
 */
package com.zenvoro.kkh.base;

import com.zenvoro.kkh.view.RedPacketLoginPop;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$10 implements RedPacketLoginPop.IPopCloseListener {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$10(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    private static RedPacketLoginPop.IPopCloseListener get$Lambda(MainActivity mainActivity) {
        return new MainActivity$$Lambda$10(mainActivity);
    }

    /**
     * Returns a new listener on each call, so two registrations are distinct objects even for the
     * same activity.
     */
    public static RedPacketLoginPop.IPopCloseListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$10(mainActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onPopCloseListener() {
        this.arg$1._lambda$showRedPacketView$9();
    }
}
