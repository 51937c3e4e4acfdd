/*
 * Failure callback bound to one EaseChatFragment: onFailure hands the xUtils HttpException and the
 * message string, unchanged and in the same order, to _lambda$loadPrivateMessage$5. Each factory
 * call creates its own instance, which holds the fragment for as long as the listener is kept.
 */
package com.zenvoro.kkh.easeui.ui;

import com.zenvoro.kkh.utils.InteractionUtil;
import com.lidroid.xutils.exception.HttpException;

final class EaseChatFragment$$Lambda$6 implements InteractionUtil.InteractionFailureListener {
    private final EaseChatFragment arg$1;

    private EaseChatFragment$$Lambda$6(EaseChatFragment easeChatFragment) {
        this.arg$1 = easeChatFragment;
    }

    private static InteractionUtil.InteractionFailureListener get$Lambda(EaseChatFragment easeChatFragment) {
        return new EaseChatFragment$$Lambda$6(easeChatFragment);
    }

    public static InteractionUtil.InteractionFailureListener lambdaFactory$(EaseChatFragment easeChatFragment) {
        return new EaseChatFragment$$Lambda$6(easeChatFragment);
    }

    public void onFailure(HttpException httpException, String str) {
        this.arg$1._lambda$loadPrivateMessage$5(httpException, str);
    }
}
