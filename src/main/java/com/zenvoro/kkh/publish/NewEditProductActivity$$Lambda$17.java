/*
 * Sends a failed request's BaseBean from NewInteractionUtils to _lambda$publishProduct$16 on one
 * NewEditProductActivity, which is the error half of the pair used with the success listener.
 */
package com.zenvoro.kkh.publish;

import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zhy.http.okhttp.bean.BaseBean;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class NewEditProductActivity$$Lambda$17 implements NewInteractionUtils.RequestErrorListener {
    /**
     * Activity that gets the error; it is fixed for the life of this listener.
     */
    private final NewEditProductActivity arg$1;

    private NewEditProductActivity$$Lambda$17(NewEditProductActivity newEditProductActivity) {
        this.arg$1 = newEditProductActivity;
    }

    private static NewInteractionUtils.RequestErrorListener get$Lambda(NewEditProductActivity newEditProductActivity) {
        return new NewEditProductActivity$$Lambda$17(newEditProductActivity);
    }

    /**
     * Each call returns a new listener bound to the given activity.
     */
    public static NewInteractionUtils.RequestErrorListener lambdaFactory$(NewEditProductActivity newEditProductActivity) {
        return new NewEditProductActivity$$Lambda$17(newEditProductActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onError(BaseBean baseBean) {
        // The BaseBean is passed on unchanged.
        this.arg$1._lambda$publishProduct$16(baseBean);
    }
}
