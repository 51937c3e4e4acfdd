/*
 * Adapts a JS-bridge BridgeHandler to the activity: the factory binds an EventWebViewActivity, and
 * each handler call hands the string and CallBackFunction on to that activity's
 * _lambda$setWebView$14 without change.
 */
package com.zenvoro.kkh.home;

import com.zenvoro.kkh.jsbridge.BridgeHandler;
import com.zenvoro.kkh.jsbridge.CallBackFunction;

import java.lang.invoke.LambdaForm$Hidden;

final class EventWebViewActivity$$Lambda$15 implements BridgeHandler {
    private final EventWebViewActivity activity;

    private EventWebViewActivity$$Lambda$15(EventWebViewActivity eventWebViewActivity) {
        this.activity = eventWebViewActivity;
    }

    private static BridgeHandler get$Lambda(EventWebViewActivity eventWebViewActivity) {
        return new EventWebViewActivity$$Lambda$15(eventWebViewActivity);
    }

    public static BridgeHandler lambdaFactory$(EventWebViewActivity eventWebViewActivity) {
        return new EventWebViewActivity$$Lambda$15(eventWebViewActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void handler(String str, CallBackFunction callBackFunction) {
        // Nothing is returned here; a reply, if any, travels only through callBackFunction.
        this.activity._lambda$setWebView$14(str, callBackFunction);
    }
}
