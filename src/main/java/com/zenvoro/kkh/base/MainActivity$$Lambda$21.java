/*
 * Routes a successful NewInteractionUtils response to _lambda$isDealer$23 on the MainActivity
 * bound at creation, typed as a BooleanResultBean.
 */
package com.zenvoro.kkh.base;

import com.zenvoro.kkh.bean.BooleanResultBean;
import com.zenvoro.kkh.utils.NewInteractionUtils;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$21 implements NewInteractionUtils.RequestCompletedListener {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$21(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    private static NewInteractionUtils.RequestCompletedListener get$Lambda(MainActivity mainActivity) {
        return new MainActivity$$Lambda$21(mainActivity);
    }

    public static NewInteractionUtils.RequestCompletedListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$21(mainActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onSuccess(Object obj) {
        // The cast turns the untyped result into a BooleanResultBean. Null passes through, while
        // any other type throws ClassCastException before _lambda$isDealer$23 runs.
        this.arg$1._lambda$isDealer$23((BooleanResultBean) obj);
    }
}
