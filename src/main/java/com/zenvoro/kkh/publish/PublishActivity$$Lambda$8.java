/*
 * Stateless click listener whose single shared instance passes each clicked view to the static
 * PublishActivity._lambda$setViewEvent$7.
 */
package com.zenvoro.kkh.publish;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class PublishActivity$$Lambda$8 implements View.OnClickListener {
    private static final PublishActivity$$Lambda$8 instance = new PublishActivity$$Lambda$8();

    private PublishActivity$$Lambda$8() {
    }

    /**
     * Returns the one shared instance on each call.
     */
    public static View.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        PublishActivity._lambda$setViewEvent$7(view);
    }
}
