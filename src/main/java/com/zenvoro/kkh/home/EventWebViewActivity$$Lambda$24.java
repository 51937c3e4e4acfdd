/*
 * Adapts a JS-bridge BridgeHandler to the static EventWebViewActivity._lambda$setWebView$24,
 * passing the string and CallBackFunction through; no activity is bound.
 */
package com.zenvoro.kkh.home;

import com.zenvoro.kkh.jsbridge.BridgeHandler;
import com.zenvoro.kkh.jsbridge.CallBackFunction;

import java.lang.invoke.LambdaForm$Hidden;

final class EventWebViewActivity$$Lambda$24 implements BridgeHandler {
    /**
     * Created once when the class initialises; lambdaFactory$ returns this same stateless object
     * on every call.
     */
    private static final EventWebViewActivity$$Lambda$24 instance = new EventWebViewActivity$$Lambda$24();

    private EventWebViewActivity$$Lambda$24() {
    }

    public static BridgeHandler lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void handler(String str, CallBackFunction callBackFunction) {
        EventWebViewActivity._lambda$setWebView$24(str, callBackFunction);
    }
}
