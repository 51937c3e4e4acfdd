/*
 * Forwards a NewInteractionUtils request error, carried as a BaseBean, to
 * _lambda$showRedPacketPop$15 on the MainActivity bound at construction.
 */
package com.zenvoro.kkh.base;

import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zhy.http.okhttp.bean.BaseBean;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$13 implements NewInteractionUtils.RequestErrorListener {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$13(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    private static NewInteractionUtils.RequestErrorListener get$Lambda(MainActivity mainActivity) {
        return new MainActivity$$Lambda$13(mainActivity);
    }

    /**
     * Creates a new instance on each call because it holds its own activity reference, unlike the
     * stateless listeners that share one instance.
     */
    public static NewInteractionUtils.RequestErrorListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$13(mainActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onError(BaseBean baseBean) {
        this.arg$1._lambda$showRedPacketPop$15(baseBean);
    }
}
