/*
 * Sends a successful NewInteractionUtils result to _lambda$null$12 on the captured MainActivity
 * after casting it to NewUserRedPacketBean.
 */
package com.zenvoro.kkh.base;

import com.zenvoro.kkh.bean.NewUserRedPacketBean;
import com.zenvoro.kkh.utils.NewInteractionUtils;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$33 implements NewInteractionUtils.RequestCompletedListener {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$33(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    private static NewInteractionUtils.RequestCompletedListener get$Lambda(MainActivity mainActivity) {
        return new MainActivity$$Lambda$33(mainActivity);
    }

    public static NewInteractionUtils.RequestCompletedListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$33(mainActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onSuccess(Object obj) {
        // A null result passes the cast and reaches the handler. Any object that is not a
        // NewUserRedPacketBean throws ClassCastException here, so the handler is skipped.
        this.arg$1._lambda$null$12((NewUserRedPacketBean) obj);
    }
}
