/*
 * Stateless success listener that passes the response String to the static
 * MainActivity._lambda$autoLogin$31. One instance, built when the class loads, is shared.
 */
package com.zenvoro.kkh.base;

import com.zenvoro.kkh.utils.InteractionUtil;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$29 implements InteractionUtil.InteractionSuccessListener {
    private static final MainActivity$$Lambda$29 instance = new MainActivity$$Lambda$29();

    private MainActivity$$Lambda$29() {
    }

    /**
     * No activity is captured, so handing out the same object every time is enough.
     */
    public static InteractionUtil.InteractionSuccessListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onSuccess(String str) {
        MainActivity._lambda$autoLogin$31(str);
    }
}
