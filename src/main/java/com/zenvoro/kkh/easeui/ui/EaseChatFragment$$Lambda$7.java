/*
 * Success callback bound to one EaseChatFragment: the response string delivered by InteractionUtil
 * goes unchanged to _lambda$loadInactiveImMessage$6. A new instance is built on each factory call,
 * and it keeps the fragment reachable while the listener is held.
 */
package com.zenvoro.kkh.easeui.ui;

import com.zenvoro.kkh.utils.InteractionUtil;

final class EaseChatFragment$$Lambda$7 implements InteractionUtil.InteractionSuccessListener {
    private final EaseChatFragment arg$1;

    private EaseChatFragment$$Lambda$7(EaseChatFragment easeChatFragment) {
        this.arg$1 = easeChatFragment;
    }

    private static InteractionUtil.InteractionSuccessListener get$Lambda(EaseChatFragment easeChatFragment) {
        return new EaseChatFragment$$Lambda$7(easeChatFragment);
    }

    public static InteractionUtil.InteractionSuccessListener lambdaFactory$(EaseChatFragment easeChatFragment) {
        return new EaseChatFragment$$Lambda$7(easeChatFragment);
    }

    public void onSuccess(String str) {
        this.arg$1._lambda$loadInactiveImMessage$6(str);
    }
}
