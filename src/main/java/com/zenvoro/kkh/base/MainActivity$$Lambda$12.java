/*
 * Receives a successful NewInteractionUtils result and hands it to _lambda$showRedPacketPop$14 on
 * the MainActivity bound at construction, typed as a RedPacketConfigBean.
 */
package com.zenvoro.kkh.base;

import com.zenvoro.kkh.bean.RedPacketConfigBean;
import com.zenvoro.kkh.utils.NewInteractionUtils;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$12 implements NewInteractionUtils.RequestCompletedListener {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$12(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    private static NewInteractionUtils.RequestCompletedListener get$Lambda(MainActivity mainActivity) {
        return new MainActivity$$Lambda$12(mainActivity);
    }

    public static NewInteractionUtils.RequestCompletedListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$12(mainActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onSuccess(Object obj) {
        // The untyped result is cast here. A null passes through as null, while an object of any
        // other type throws ClassCastException before the activity method runs.
        this.arg$1._lambda$showRedPacketPop$14((RedPacketConfigBean) obj);
    }
}
