/*
 * Success listener that captures a MainActivity, a PushBean and a String at creation. On success
 * it calls _lambda$startPush$28 with the PushBean, the captured String and then the response
 * String.
 */
package com.zenvoro.kkh.base;

import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.utils.InteractionUtil;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$$Lambda$26 implements InteractionUtil.InteractionSuccessListener {
    private final MainActivity arg$1;
    private final PushBean arg$2;
    /**
     * This captured string is separate from the response string that onSuccess receives, and it is
     * passed before that response string.
     */
    private final String arg$3;

    private MainActivity$$Lambda$26(MainActivity mainActivity, PushBean pushBean, String str) {
        this.arg$1 = mainActivity;
        this.arg$2 = pushBean;
        this.arg$3 = str;
    }

    private static InteractionUtil.InteractionSuccessListener get$Lambda(MainActivity mainActivity, PushBean pushBean, String str) {
        return new MainActivity$$Lambda$26(mainActivity, pushBean, str);
    }

    public static InteractionUtil.InteractionSuccessListener lambdaFactory$(MainActivity mainActivity, PushBean pushBean, String str) {
        return new MainActivity$$Lambda$26(mainActivity, pushBean, str);
    }

    @Override
    @LambdaForm$Hidden
    public void onSuccess(String str) {
        // Argument order matters. The captured PushBean and String go first and the response goes
        // third, so swapping the two strings in lambdaFactory$ would hand the wrong string to the
        // handler.
        this.arg$1._lambda$startPush$28(this.arg$2, this.arg$3, str);
    }
}
