/*
 * Relays a RedPacketLoginPop close event to _lambda$showRedPacketGetPop$16 on the MainActivity
 * captured when lambdaFactory$ built this listener.
 */
package com.zenvoro.kkh.base;

import com.zenvoro.kkh.view.RedPacketLoginPop;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$14 implements RedPacketLoginPop.IPopCloseListener {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$14(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    private static RedPacketLoginPop.IPopCloseListener get$Lambda(MainActivity mainActivity) {
        return new MainActivity$$Lambda$14(mainActivity);
    }

    public static RedPacketLoginPop.IPopCloseListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$14(mainActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onPopCloseListener() {
        // The pop passes no arguments, so the handler works only from the activity's own state.
        this.arg$1._lambda$showRedPacketGetPop$16();
    }
}
