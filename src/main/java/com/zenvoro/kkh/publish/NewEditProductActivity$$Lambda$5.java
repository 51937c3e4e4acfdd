/*
 * Turns an RxViewUtil click event into a call to _lambda$setViewEvent$4 on one
 * NewEditProductActivity.
 */
package com.zenvoro.kkh.publish;

import com.zenvoro.kkh.utils.RxViewUtil;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class NewEditProductActivity$$Lambda$5 implements RxViewUtil.ClickEvent {
    /**
     * Activity that receives each event; it is set once in the constructor.
     */
    private final NewEditProductActivity arg$1;

    private NewEditProductActivity$$Lambda$5(NewEditProductActivity newEditProductActivity) {
        this.arg$1 = newEditProductActivity;
    }

    private static RxViewUtil.ClickEvent get$Lambda(NewEditProductActivity newEditProductActivity) {
        return new NewEditProductActivity$$Lambda$5(newEditProductActivity);
    }

    /**
     * Each call builds a new listener bound to the given activity.
     */
    public static RxViewUtil.ClickEvent lambdaFactory$(NewEditProductActivity newEditProductActivity) {
        return new NewEditProductActivity$$Lambda$5(newEditProductActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick() {
        // RxViewUtil.ClickEvent gives no view, so nothing is forwarded except the call itself.
        this.arg$1._lambda$setViewEvent$4();
    }
}
