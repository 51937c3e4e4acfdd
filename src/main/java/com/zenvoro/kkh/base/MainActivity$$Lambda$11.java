/*
 * Bridges RedPacketLoginPop request-state reports to MainActivity, passing the int state unchanged
 * to _lambda$showRedPacketView$10 on the captured activity.
 */
package com.zenvoro.kkh.base;

import com.zenvoro.kkh.view.RedPacketLoginPop;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$11 implements RedPacketLoginPop.IRequestStateListener {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$11(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    private static RedPacketLoginPop.IRequestStateListener get$Lambda(MainActivity mainActivity) {
        return new MainActivity$$Lambda$11(mainActivity);
    }

    public static RedPacketLoginPop.IRequestStateListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$11(mainActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onRequestListener(int i) {
        this.arg$1._lambda$showRedPacketView$10(i);
    }
}
