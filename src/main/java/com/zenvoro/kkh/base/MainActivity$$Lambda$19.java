/*
 * Stateless failure listener that forwards both the HttpException and the message String unchanged
 * to the static MainActivity._lambda$postCidToNet$21.
 */
package com.zenvoro.kkh.base;

import com.zenvoro.kkh.utils.InteractionUtil;
import com.lidroid.xutils.exception.HttpException;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$19 implements InteractionUtil.InteractionFailureListener {
    private static final MainActivity$$Lambda$19 instance = new MainActivity$$Lambda$19();

    private MainActivity$$Lambda$19() {
    }

    /**
     * One instance, created when the class loads, is returned to every caller, since there is
     * nothing per call to capture.
     */
    public static InteractionUtil.InteractionFailureListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onFailure(HttpException httpException, String str) {
        MainActivity._lambda$postCidToNet$21(httpException, str);
    }
}
