/*
 * Passes the product-detail response string to _lambda$onSuccess$0 of the tag-loading callback
 * NewEditProductActivity$4. That method hands the string to setData only when
 * GsonUtil.checkForSuccess accepts it.
 */
package com.zenvoro.kkh.publish;

import com.zenvoro.kkh.utils.InteractionUtil;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class NewEditProductActivity$4$$Lambda$1 implements InteractionUtil.InteractionSuccessListener {
    /**
     * Callback instance that owns the response handling; it is fixed at construction.
     */
    private final NewEditProductActivity$4 arg$1;

    private NewEditProductActivity$4$$Lambda$1(NewEditProductActivity$4 callback) {
        this.arg$1 = callback;
    }

    private static InteractionUtil.InteractionSuccessListener get$Lambda(NewEditProductActivity$4 callback) {
        return new NewEditProductActivity$4$$Lambda$1(callback);
    }

    /**
     * Each call returns a new listener bound to the given callback.
     */
    public static InteractionUtil.InteractionSuccessListener lambdaFactory$(NewEditProductActivity$4 callback) {
        return new NewEditProductActivity$4$$Lambda$1(callback);
    }

    @Override
    @LambdaForm$Hidden
    public void onSuccess(String str) {
        this.arg$1._lambda$onSuccess$0(str);
    }
}
