/*
 * Sends focus changes of a view to the static handler _lambda$setViewEvent$9 of
 * NewEditProductActivity.
 */
package com.zenvoro.kkh.publish;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class NewEditProductActivity$$Lambda$10 implements View.OnFocusChangeListener {
    /**
     * The listener holds no state, so one shared instance serves every caller of lambdaFactory$.
     */
    private static final NewEditProductActivity$$Lambda$10 instance = new NewEditProductActivity$$Lambda$10();

    private NewEditProductActivity$$Lambda$10() {
    }

    public static View.OnFocusChangeListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onFocusChange(View view, boolean z) {
        // Passes the view and the boolean that tells whether it gained or lost focus.
        NewEditProductActivity._lambda$setViewEvent$9(view, z);
    }
}
