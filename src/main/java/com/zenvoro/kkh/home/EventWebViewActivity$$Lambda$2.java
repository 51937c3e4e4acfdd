/*
 * Adapts an RxViewUtil click callback to the activity: the factory binds an EventWebViewActivity,
 * and each onClick forwards to that activity's _lambda$setViewEvent$1 with no arguments.
 */
package com.zenvoro.kkh.home;

import com.zenvoro.kkh.utils.RxViewUtil;

import java.lang.invoke.LambdaForm$Hidden;

final class EventWebViewActivity$$Lambda$2 implements RxViewUtil.ClickEvent {
    private final EventWebViewActivity activity;

    private EventWebViewActivity$$Lambda$2(EventWebViewActivity eventWebViewActivity) {
        this.activity = eventWebViewActivity;
    }

    private static RxViewUtil.ClickEvent get$Lambda(EventWebViewActivity eventWebViewActivity) {
        return new EventWebViewActivity$$Lambda$2(eventWebViewActivity);
    }

    /**
     * Returns a new adapter per call, each holding its own reference to the activity.
     */
    public static RxViewUtil.ClickEvent lambdaFactory$(EventWebViewActivity eventWebViewActivity) {
        return new EventWebViewActivity$$Lambda$2(eventWebViewActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick() {
        this.activity._lambda$setViewEvent$1();
    }
}
