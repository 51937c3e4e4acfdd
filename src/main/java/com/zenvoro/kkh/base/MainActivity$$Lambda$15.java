/*
 * Passes a successful NewInteractionUtils response to _lambda$checkIn$17 on the captured
 * MainActivity after casting it to SignInBean.
 */
package com.zenvoro.kkh.base;

import com.zenvoro.kkh.bean.SignInBean;
import com.zenvoro.kkh.utils.NewInteractionUtils;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$15 implements NewInteractionUtils.RequestCompletedListener {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$15(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    private static NewInteractionUtils.RequestCompletedListener get$Lambda(MainActivity mainActivity) {
        return new MainActivity$$Lambda$15(mainActivity);
    }

    public static NewInteractionUtils.RequestCompletedListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$15(mainActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onSuccess(Object obj) {
        // A null result reaches the handler as null. A result that is not a SignInBean throws
        // ClassCastException here, inside the request callback, and the handler never runs.
        this.arg$1._lambda$checkIn$17((SignInBean) obj);
    }
}
