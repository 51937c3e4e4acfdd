/*
 * Binds one EventWebViewActivity to the BridgeHandler interface. The incoming string and
 * CallBackFunction go unchanged to that activity's _lambda$setWebView$34, which owns any reply
 * sent back through the callback.
 */
package com.zenvoro.kkh.home;

import com.zenvoro.kkh.jsbridge.BridgeHandler;
import com.zenvoro.kkh.jsbridge.CallBackFunction;

import java.lang.invoke.LambdaForm$Hidden;

final class EventWebViewActivity$$Lambda$34 implements BridgeHandler {
    private final EventWebViewActivity arg$1;

    private EventWebViewActivity$$Lambda$34(EventWebViewActivity eventWebViewActivity) {
        this.arg$1 = eventWebViewActivity;
    }

    private static BridgeHandler get$Lambda(EventWebViewActivity eventWebViewActivity) {
        return new EventWebViewActivity$$Lambda$34(eventWebViewActivity);
    }

    /**
     * Creates a fresh adapter per call, each holding its own reference in arg$1.
     */
    public static BridgeHandler lambdaFactory$(EventWebViewActivity eventWebViewActivity) {
        return new EventWebViewActivity$$Lambda$34(eventWebViewActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void handler(String str, CallBackFunction callBackFunction) {
        this.arg$1._lambda$setWebView$34(str, callBackFunction);
    }
}
