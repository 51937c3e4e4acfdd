/*
 * Click listener holding a PublishActivity and a view fixed at creation; each click calls
 * _lambda$setTags$18 with the stored view first and the clicked view second.
 */
package com.zenvoro.kkh.publish;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class PublishActivity$$Lambda$19 implements View.OnClickListener {
    private final PublishActivity arg$1;
    /**
     * Captured view, kept apart from the clicked view; the two may be the same object or different
     * ones depending on the caller.
     */
    private final View arg$2;

    private PublishActivity$$Lambda$19(PublishActivity publishActivity, View view) {
        this.arg$1 = publishActivity;
        this.arg$2 = view;
    }

    private static View.OnClickListener get$Lambda(PublishActivity publishActivity, View view) {
        return new PublishActivity$$Lambda$19(publishActivity, view);
    }

    public static View.OnClickListener lambdaFactory$(PublishActivity publishActivity, View view) {
        return new PublishActivity$$Lambda$19(publishActivity, view);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$setTags$18(this.arg$2, view);
    }
}
