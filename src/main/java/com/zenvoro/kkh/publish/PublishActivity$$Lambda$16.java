/*
 * Success callback for a NewInteractionUtils request that hands the request result to the captured
 * PublishActivity's _lambda$publishProduct$15.
 */
package com.zenvoro.kkh.publish;

import com.zenvoro.kkh.bean.PublishProductResultBean;
import com.zenvoro.kkh.utils.NewInteractionUtils;

import java.lang.invoke.LambdaForm$Hidden;

final class PublishActivity$$Lambda$16 implements NewInteractionUtils.RequestCompletedListener {
    private final PublishActivity arg$1;

    private PublishActivity$$Lambda$16(PublishActivity publishActivity) {
        this.arg$1 = publishActivity;
    }

    private static NewInteractionUtils.RequestCompletedListener get$Lambda(PublishActivity publishActivity) {
        return new PublishActivity$$Lambda$16(publishActivity);
    }

    public static NewInteractionUtils.RequestCompletedListener lambdaFactory$(PublishActivity publishActivity) {
        return new PublishActivity$$Lambda$16(publishActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onSuccess(Object obj) {
        this.arg$1._lambda$publishProduct$15((PublishProductResultBean) obj);
    }
}
