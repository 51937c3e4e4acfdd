/*
 * Adapts an InteractionUtil success callback to the fragment: each instance holds one
 * EaseChatFragment and passes any success string to that fragment's
 * _lambda$sendProductDetailMessage$0. Both static factories build a new instance on every call, so
 * two callers never share a listener.
 */
package com.zenvoro.kkh.easeui.ui;

import com.zenvoro.kkh.utils.InteractionUtil;

final class EaseChatFragment$$Lambda$1 implements InteractionUtil.InteractionSuccessListener {
    private final EaseChatFragment arg$1;

    private EaseChatFragment$$Lambda$1(EaseChatFragment easeChatFragment) {
        this.arg$1 = easeChatFragment;
    }

    private static InteractionUtil.InteractionSuccessListener get$Lambda(EaseChatFragment easeChatFragment) {
        return new EaseChatFragment$$Lambda$1(easeChatFragment);
    }

    public static InteractionUtil.InteractionSuccessListener lambdaFactory$(EaseChatFragment easeChatFragment) {
        return new EaseChatFragment$$Lambda$1(easeChatFragment);
    }

    public void onSuccess(String str) {
        this.arg$1._lambda$sendProductDetailMessage$0(str);
    }
}
