/*
 * Success listener for an InteractionUtil request, bound to one EventWebViewActivity. The result
 * string it receives goes unchanged to that activity's _lambda$getWishShareContent$40.
 */
package com.zenvoro.kkh.home;

import com.zenvoro.kkh.utils.InteractionUtil;

import java.lang.invoke.LambdaForm$Hidden;

final class EventWebViewActivity$$Lambda$39 implements InteractionUtil.InteractionSuccessListener {
    private final EventWebViewActivity arg$1;

    private EventWebViewActivity$$Lambda$39(EventWebViewActivity eventWebViewActivity) {
        this.arg$1 = eventWebViewActivity;
    }

    private static InteractionUtil.InteractionSuccessListener get$Lambda(EventWebViewActivity eventWebViewActivity) {
        return new EventWebViewActivity$$Lambda$39(eventWebViewActivity);
    }

    public static InteractionUtil.InteractionSuccessListener lambdaFactory$(EventWebViewActivity eventWebViewActivity) {
        return new EventWebViewActivity$$Lambda$39(eventWebViewActivity);
    }

    /**
     * This type implements only the success side; it carries no failure handling.
     */
    @Override
    @LambdaForm$Hidden
    public void onSuccess(String str) {
        this.arg$1._lambda$getWishShareContent$40(str);
    }
}
