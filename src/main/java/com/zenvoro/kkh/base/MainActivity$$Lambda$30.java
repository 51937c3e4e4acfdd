/*
 * Stateless failure listener that hands the HttpException and the message String to the static
 * MainActivity._lambda$autoLogin$32.
 */
package com.zenvoro.kkh.base;

import com.zenvoro.kkh.utils.InteractionUtil;
import com.lidroid.xutils.exception.HttpException;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$30 implements InteractionUtil.InteractionFailureListener {
    private static final MainActivity$$Lambda$30 instance = new MainActivity$$Lambda$30();

    private MainActivity$$Lambda$30() {
    }

    /**
     * Returns the shared instance on every call, since the listener captures nothing.
     */
    public static InteractionUtil.InteractionFailureListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onFailure(HttpException httpException, String str) {
        MainActivity._lambda$autoLogin$32(httpException, str);
    }
}
