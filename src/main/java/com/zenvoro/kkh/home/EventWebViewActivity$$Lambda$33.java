/*
 * Stateless BridgeHandler that hands each bridge message and its CallBackFunction to the static
 * EventWebViewActivity._lambda$setWebView$33. No activity instance is involved.
 */
package com.zenvoro.kkh.home;

import com.zenvoro.kkh.jsbridge.BridgeHandler;
import com.zenvoro.kkh.jsbridge.CallBackFunction;

import java.lang.invoke.LambdaForm$Hidden;

final class EventWebViewActivity$$Lambda$33 implements BridgeHandler {
    private static final EventWebViewActivity$$Lambda$33 instance = new EventWebViewActivity$$Lambda$33();

    private EventWebViewActivity$$Lambda$33() {
    }

    /**
     * Returns the one shared instance. Sharing works because the adapter holds no per-activity
     * state.
     */
    public static BridgeHandler lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void handler(String str, CallBackFunction callBackFunction) {
        EventWebViewActivity._lambda$setWebView$33(str, callBackFunction);
    }
}
