/*
 * Shared, stateless success listener that holds no activity and passes the response String to the
 * static MainActivity._lambda$postCidToNet$20.
 */
package com.zenvoro.kkh.base;

import com.zenvoro.kkh.utils.InteractionUtil;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$18 implements InteractionUtil.InteractionSuccessListener {
    private static final MainActivity$$Lambda$18 instance = new MainActivity$$Lambda$18();

    private MainActivity$$Lambda$18() {
    }

    /**
     * Every call hands back the single instance created when the class loads.
     */
    public static InteractionUtil.InteractionSuccessListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onSuccess(String str) {
        MainActivity._lambda$postCidToNet$20(str);
    }
}
