/*
 * Hands the String from an InteractionUtil success callback to _lambda$initMoreMessageRedDot$22 on
 * the captured MainActivity.
 */
package com.zenvoro.kkh.base;

import com.zenvoro.kkh.utils.InteractionUtil;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$20 implements InteractionUtil.InteractionSuccessListener {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$20(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    private static InteractionUtil.InteractionSuccessListener get$Lambda(MainActivity mainActivity) {
        return new MainActivity$$Lambda$20(mainActivity);
    }

    public static InteractionUtil.InteractionSuccessListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$20(mainActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onSuccess(String str) {
        // The response string is passed through untouched, so a null or empty value reaches the
        // activity method as is. Handling such values is left to that method.
        this.arg$1._lambda$initMoreMessageRedDot$22(str);
    }
}
