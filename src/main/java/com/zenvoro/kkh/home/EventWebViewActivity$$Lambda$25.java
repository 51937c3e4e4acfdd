/*
 * Adapts a JS-bridge BridgeHandler to the static EventWebViewActivity._lambda$setWebView$25,
 * handing on the string and CallBackFunction unchanged; no activity is held.
 */
package com.zenvoro.kkh.home;

import com.zenvoro.kkh.jsbridge.BridgeHandler;
import com.zenvoro.kkh.jsbridge.CallBackFunction;

import java.lang.invoke.LambdaForm$Hidden;

final class EventWebViewActivity$$Lambda$25 implements BridgeHandler {
    /**
     * Built once at class initialisation and shared, which is possible because it holds no state.
     */
    private static final EventWebViewActivity$$Lambda$25 instance = new EventWebViewActivity$$Lambda$25();

    private EventWebViewActivity$$Lambda$25() {
    }

    public static BridgeHandler lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void handler(String str, CallBackFunction callBackFunction) {
        EventWebViewActivity._lambda$setWebView$25(str, callBackFunction);
    }
}
