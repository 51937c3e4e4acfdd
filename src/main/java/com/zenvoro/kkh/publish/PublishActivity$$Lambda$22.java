/*
 * Positive-button callback for a DialogUtils dialog that runs the captured PublishActivity's
 * _lambda$finishActivityAndHandleDraft$21.
 */
package com.zenvoro.kkh.publish;

import com.zenvoro.kkh.utils.DialogUtils;

import java.lang.invoke.LambdaForm$Hidden;

final class PublishActivity$$Lambda$22 implements DialogUtils.PositiveClickListener {
    private final PublishActivity arg$1;

    private PublishActivity$$Lambda$22(PublishActivity publishActivity) {
        this.arg$1 = publishActivity;
    }

    private static DialogUtils.PositiveClickListener get$Lambda(PublishActivity publishActivity) {
        return new PublishActivity$$Lambda$22(publishActivity);
    }

    public static DialogUtils.PositiveClickListener lambdaFactory$(PublishActivity publishActivity) {
        return new PublishActivity$$Lambda$22(publishActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void positiveClick() {
        this.arg$1._lambda$finishActivityAndHandleDraft$21();
    }
}
