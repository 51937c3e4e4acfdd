/*
 * Failure listener paired with a bridge CallBackFunction. On an InteractionUtil failure it
 * forwards the held callback, the HttpException and the message string to the static
 * EventWebViewActivity._lambda$null$35. That method then decides what, if anything, goes back to
 * the page.
 */
package com.zenvoro.kkh.home;

import com.zenvoro.kkh.jsbridge.CallBackFunction;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.lidroid.xutils.exception.HttpException;

import java.lang.invoke.LambdaForm$Hidden;

final class EventWebViewActivity$$Lambda$41 implements InteractionUtil.InteractionFailureListener {
    private final CallBackFunction arg$1;

    private EventWebViewActivity$$Lambda$41(CallBackFunction callBackFunction) {
        this.arg$1 = callBackFunction;
    }

    private static InteractionUtil.InteractionFailureListener get$Lambda(CallBackFunction callBackFunction) {
        return new EventWebViewActivity$$Lambda$41(callBackFunction);
    }

    public static InteractionUtil.InteractionFailureListener lambdaFactory$(CallBackFunction callBackFunction) {
        return new EventWebViewActivity$$Lambda$41(callBackFunction);
    }

    @Override
    @LambdaForm$Hidden
    public void onFailure(HttpException httpException, String str) {
        // The callback goes first, ahead of the exception and message, because the static target
        // has no instance to read it from.
        EventWebViewActivity._lambda$null$35(this.arg$1, httpException, str);
    }
}
