/*
 * Error callback for a NewInteractionUtils request: the BaseBean it receives goes unchanged to the
 * captured PublishActivity's _lambda$publishProduct$16.
 */
package com.zenvoro.kkh.publish;

import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zhy.http.okhttp.bean.BaseBean;

import java.lang.invoke.LambdaForm$Hidden;

final class PublishActivity$$Lambda$17 implements NewInteractionUtils.RequestErrorListener {
    private final PublishActivity arg$1;

    private PublishActivity$$Lambda$17(PublishActivity publishActivity) {
        this.arg$1 = publishActivity;
    }

    private static NewInteractionUtils.RequestErrorListener get$Lambda(PublishActivity publishActivity) {
        return new PublishActivity$$Lambda$17(publishActivity);
    }

    /**
     * Returns a new listener per call, each holding the activity it was given.
     */
    public static NewInteractionUtils.RequestErrorListener lambdaFactory$(PublishActivity publishActivity) {
        return new PublishActivity$$Lambda$17(publishActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onError(BaseBean baseBean) {
        this.arg$1._lambda$publishProduct$16(baseBean);
    }
}
