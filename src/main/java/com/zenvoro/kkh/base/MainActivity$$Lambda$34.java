/*
 * Forwards a NewInteractionUtils error, carried as a BaseBean, to _lambda$null$13 on the
 * MainActivity captured at creation. Unlike the shared error listeners, this one is built per
 * activity.
 */
package com.zenvoro.kkh.base;

import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zhy.http.okhttp.bean.BaseBean;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$34 implements NewInteractionUtils.RequestErrorListener {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$34(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    private static NewInteractionUtils.RequestErrorListener get$Lambda(MainActivity mainActivity) {
        return new MainActivity$$Lambda$34(mainActivity);
    }

    /**
     * Each call allocates a new listener bound to the given activity.
     */
    public static NewInteractionUtils.RequestErrorListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$34(mainActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onError(BaseBean baseBean) {
        this.arg$1._lambda$null$13(baseBean);
    }
}
