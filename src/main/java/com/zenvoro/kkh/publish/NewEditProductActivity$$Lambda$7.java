/*
 * Sends clicks to the static handler _lambda$setViewEvent$6 of NewEditProductActivity.
 */
package com.zenvoro.kkh.publish;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class NewEditProductActivity$$Lambda$7 implements View.OnClickListener {
    /**
     * No activity is captured, so one shared instance is handed out by every call to
     * lambdaFactory$.
     */
    private static final NewEditProductActivity$$Lambda$7 instance = new NewEditProductActivity$$Lambda$7();

    private NewEditProductActivity$$Lambda$7() {
    }

    public static View.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        NewEditProductActivity._lambda$setViewEvent$6(view);
    }
}
