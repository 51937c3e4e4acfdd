/*
 * Adapts an Android View.OnClickListener to the activity: the factory binds an
 * EventWebViewActivity, and each onClick passes the clicked View on to that activity's
 * _lambda$setWebView$2.
 */
package com.zenvoro.kkh.home;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class EventWebViewActivity$$Lambda$3 implements View.OnClickListener {
    private final EventWebViewActivity activity;

    private EventWebViewActivity$$Lambda$3(EventWebViewActivity eventWebViewActivity) {
        this.activity = eventWebViewActivity;
    }

    private static View.OnClickListener get$Lambda(EventWebViewActivity eventWebViewActivity) {
        return new EventWebViewActivity$$Lambda$3(eventWebViewActivity);
    }

    public static View.OnClickListener lambdaFactory$(EventWebViewActivity eventWebViewActivity) {
        return new EventWebViewActivity$$Lambda$3(eventWebViewActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // The clicked View is passed through as is; nothing is read from it here.
        this.activity._lambda$setWebView$2(view);
    }
}
