/*
 * Success listener that holds a bridge CallBackFunction rather than the activity. A successful
 * InteractionUtil result string is sent straight back through that callback, with no step in
 * between.
 */
package com.zenvoro.kkh.home;

import com.zenvoro.kkh.jsbridge.CallBackFunction;
import com.zenvoro.kkh.utils.InteractionUtil;

import java.lang.invoke.LambdaForm$Hidden;

final class EventWebViewActivity$$Lambda$40 implements InteractionUtil.InteractionSuccessListener {
    private final CallBackFunction arg$1;

    private EventWebViewActivity$$Lambda$40(CallBackFunction callBackFunction) {
        this.arg$1 = callBackFunction;
    }

    private static InteractionUtil.InteractionSuccessListener get$Lambda(CallBackFunction callBackFunction) {
        return new EventWebViewActivity$$Lambda$40(callBackFunction);
    }

    public static InteractionUtil.InteractionSuccessListener lambdaFactory$(CallBackFunction callBackFunction) {
        return new EventWebViewActivity$$Lambda$40(callBackFunction);
    }

    @Override
    @LambdaForm$Hidden
    public void onSuccess(String str) {
        // The string is passed as is; a null result reaches onCallBack as null.
        this.arg$1.onCallBack(str);
    }
}
