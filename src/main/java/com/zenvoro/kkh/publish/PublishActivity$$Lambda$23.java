/*
 * Negative-button callback for a DialogUtils dialog; it runs the captured PublishActivity's
 * _lambda$finishActivityAndHandleDraft$22.
 */
package com.zenvoro.kkh.publish;

import com.zenvoro.kkh.utils.DialogUtils;

import java.lang.invoke.LambdaForm$Hidden;

final class PublishActivity$$Lambda$23 implements DialogUtils.NegativeClickListener {
    private final PublishActivity arg$1;

    private PublishActivity$$Lambda$23(PublishActivity publishActivity) {
        this.arg$1 = publishActivity;
    }

    private static DialogUtils.NegativeClickListener get$Lambda(PublishActivity publishActivity) {
        return new PublishActivity$$Lambda$23(publishActivity);
    }

    public static DialogUtils.NegativeClickListener lambdaFactory$(PublishActivity publishActivity) {
        return new PublishActivity$$Lambda$23(publishActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void negativeClilck() {
        this.arg$1._lambda$finishActivityAndHandleDraft$22();
    }
}
