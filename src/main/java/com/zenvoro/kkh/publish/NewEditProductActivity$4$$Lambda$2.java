/*
 * Failure listener for the product-detail request. It forwards to the static _lambda$onSuccess$1
 * of NewEditProductActivity$4, whose body is empty, so such failures produce no visible effect.
 */
package com.zenvoro.kkh.publish;

import com.zenvoro.kkh.utils.InteractionUtil;
import com.lidroid.xutils.exception.HttpException;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class NewEditProductActivity$4$$Lambda$2 implements InteractionUtil.InteractionFailureListener {
    /**
     * The listener captures nothing, so a single shared instance is reused.
     */
    private static final NewEditProductActivity$4$$Lambda$2 instance = new NewEditProductActivity$4$$Lambda$2();

    private NewEditProductActivity$4$$Lambda$2() {
    }

    public static InteractionUtil.InteractionFailureListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onFailure(HttpException httpException, String str) {
        NewEditProductActivity$4._lambda$onSuccess$1(httpException, str);
    }
}
