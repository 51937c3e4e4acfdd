/*
 * Stateless error listener that forwards a BaseBean error to the static
 * MainActivity._lambda$checkIn$18. It captures no activity, so one shared instance serves every
 * caller.
 */
package com.zenvoro.kkh.base;

import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zhy.http.okhttp.bean.BaseBean;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$16 implements NewInteractionUtils.RequestErrorListener {
    private static final MainActivity$$Lambda$16 instance = new MainActivity$$Lambda$16();

    private MainActivity$$Lambda$16() {
    }

    /**
     * Returns the same object on every call.
     */
    public static NewInteractionUtils.RequestErrorListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onError(BaseBean baseBean) {
        MainActivity._lambda$checkIn$18(baseBean);
    }
}
