/*
 * Sends a successful request result from NewInteractionUtils to _lambda$publishProduct$15 on one
 * NewEditProductActivity.
 */
package com.zenvoro.kkh.publish;

import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zhy.http.okhttp.bean.BaseBean;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class NewEditProductActivity$$Lambda$16 implements NewInteractionUtils.RequestCompletedListener {
    /**
     * Activity that gets the result; it is fixed for the life of this listener.
     */
    private final NewEditProductActivity arg$1;

    private NewEditProductActivity$$Lambda$16(NewEditProductActivity newEditProductActivity) {
        this.arg$1 = newEditProductActivity;
    }

    private static NewInteractionUtils.RequestCompletedListener get$Lambda(NewEditProductActivity newEditProductActivity) {
        return new NewEditProductActivity$$Lambda$16(newEditProductActivity);
    }

    /**
     * Each call returns a new listener bound to the given activity.
     */
    public static NewInteractionUtils.RequestCompletedListener lambdaFactory$(NewEditProductActivity newEditProductActivity) {
        return new NewEditProductActivity$$Lambda$16(newEditProductActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onSuccess(Object obj) {
        // The interface hands over a plain Object, so the cast assumes the request produced a
        // BaseBean. Any other type throws ClassCastException here, before the activity is reached.
        this.arg$1._lambda$publishProduct$15((BaseBean) obj);
    }
}
