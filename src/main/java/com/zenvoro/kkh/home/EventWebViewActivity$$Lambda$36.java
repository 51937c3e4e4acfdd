/*
 * BridgeHandler tied to one EventWebViewActivity. It forwards the page's string and
 * CallBackFunction untouched to _lambda$setWebView$37, so the target's number is one higher than
 * this class's.
 */
package com.zenvoro.kkh.home;

import com.zenvoro.kkh.jsbridge.BridgeHandler;
import com.zenvoro.kkh.jsbridge.CallBackFunction;

import java.lang.invoke.LambdaForm$Hidden;

final class EventWebViewActivity$$Lambda$36 implements BridgeHandler {
    private final EventWebViewActivity arg$1;

    private EventWebViewActivity$$Lambda$36(EventWebViewActivity eventWebViewActivity) {
        this.arg$1 = eventWebViewActivity;
    }

    private static BridgeHandler get$Lambda(EventWebViewActivity eventWebViewActivity) {
        return new EventWebViewActivity$$Lambda$36(eventWebViewActivity);
    }

    /**
     * Creates a new adapter for the given activity on every call.
     */
    public static BridgeHandler lambdaFactory$(EventWebViewActivity eventWebViewActivity) {
        return new EventWebViewActivity$$Lambda$36(eventWebViewActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void handler(String str, CallBackFunction callBackFunction) {
        this.arg$1._lambda$setWebView$37(str, callBackFunction);
    }
}
