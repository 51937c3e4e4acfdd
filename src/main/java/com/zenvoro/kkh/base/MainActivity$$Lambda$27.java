/*
 * Shared failure listener that forwards the HttpException and message String to the static
 * MainActivity._lambda$startPush$29. It holds no activity of its own.
 */
package com.zenvoro.kkh.base;

import com.zenvoro.kkh.utils.InteractionUtil;
import com.lidroid.xutils.exception.HttpException;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$27 implements InteractionUtil.InteractionFailureListener {
    private static final MainActivity$$Lambda$27 instance = new MainActivity$$Lambda$27();

    private MainActivity$$Lambda$27() {
    }

    /**
     * Returns the single class-level instance every time, so any two results are the same object.
     */
    public static InteractionUtil.InteractionFailureListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onFailure(HttpException httpException, String str) {
        MainActivity._lambda$startPush$29(httpException, str);
    }
}
