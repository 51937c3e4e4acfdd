/*
 * Stateless error listener that forwards a BaseBean error to the static
 * MainActivity._lambda$isDealer$24. No activity is captured, so one instance is shared.
 */
package com.zenvoro.kkh.base;

import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zhy.http.okhttp.bean.BaseBean;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$22 implements NewInteractionUtils.RequestErrorListener {
    private static final MainActivity$$Lambda$22 instance = new MainActivity$$Lambda$22();

    private MainActivity$$Lambda$22() {
    }

    /**
     * Returns that one instance on every call.
     */
    public static NewInteractionUtils.RequestErrorListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onError(BaseBean baseBean) {
        MainActivity._lambda$isDealer$24(baseBean);
    }
}
