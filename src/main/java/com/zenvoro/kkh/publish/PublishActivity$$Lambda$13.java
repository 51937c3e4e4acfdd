/*
 * Click listener tied to a single PublishActivity that routes each click and its view to the
 * activity's _lambda$setViewEvent$12.
 */
package com.zenvoro.kkh.publish;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class PublishActivity$$Lambda$13 implements View.OnClickListener {
    private final PublishActivity arg$1;

    private PublishActivity$$Lambda$13(PublishActivity publishActivity) {
        this.arg$1 = publishActivity;
    }

    private static View.OnClickListener get$Lambda(PublishActivity publishActivity) {
        return new PublishActivity$$Lambda$13(publishActivity);
    }

    /**
     * Creates a separate listener per call; the stored activity reference never changes after
     * construction.
     */
    public static View.OnClickListener lambdaFactory$(PublishActivity publishActivity) {
        return new PublishActivity$$Lambda$13(publishActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$setViewEvent$12(view);
    }
}
