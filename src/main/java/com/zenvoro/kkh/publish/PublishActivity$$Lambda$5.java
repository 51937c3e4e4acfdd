/*
 * RxViewUtil click event tied to a single PublishActivity; every firing calls that activity's
 * _lambda$setViewEvent$4.
 */
package com.zenvoro.kkh.publish;

import com.zenvoro.kkh.utils.RxViewUtil;

import java.lang.invoke.LambdaForm$Hidden;

final class PublishActivity$$Lambda$5 implements RxViewUtil.ClickEvent {
    private final PublishActivity arg$1;

    private PublishActivity$$Lambda$5(PublishActivity publishActivity) {
        this.arg$1 = publishActivity;
    }

    private static RxViewUtil.ClickEvent get$Lambda(PublishActivity publishActivity) {
        return new PublishActivity$$Lambda$5(publishActivity);
    }

    public static RxViewUtil.ClickEvent lambdaFactory$(PublishActivity publishActivity) {
        return new PublishActivity$$Lambda$5(publishActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick() {
        this.arg$1._lambda$setViewEvent$4();
    }
}
