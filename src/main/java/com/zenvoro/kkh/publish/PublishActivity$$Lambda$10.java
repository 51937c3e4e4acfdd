/*
 * Focus-change listener with no captured state, so one shared instance forwards every focus event
 * to the static PublishActivity._lambda$setViewEvent$9.
 */
package com.zenvoro.kkh.publish;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class PublishActivity$$Lambda$10 implements View.OnFocusChangeListener {
    private static final PublishActivity$$Lambda$10 instance = new PublishActivity$$Lambda$10();

    private PublishActivity$$Lambda$10() {
    }

    /**
     * Returns the same instance on every call.
     */
    public static View.OnFocusChangeListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onFocusChange(View view, boolean hasFocus) {
        PublishActivity._lambda$setViewEvent$9(view, hasFocus);
    }
}
