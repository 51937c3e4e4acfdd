/*
 * Stateless focus-change listener; its one shared instance sends every focus event to the static
 * PublishActivity._lambda$setViewEvent$1.
 */
package com.zenvoro.kkh.publish;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class PublishActivity$$Lambda$2 implements View.OnFocusChangeListener {
    private static final PublishActivity$$Lambda$2 instance = new PublishActivity$$Lambda$2();

    private PublishActivity$$Lambda$2() {
    }

    /**
     * Hands out the single instance on every call.
     */
    public static View.OnFocusChangeListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onFocusChange(View view, boolean hasFocus) {
        PublishActivity._lambda$setViewEvent$1(view, hasFocus);
    }
}
