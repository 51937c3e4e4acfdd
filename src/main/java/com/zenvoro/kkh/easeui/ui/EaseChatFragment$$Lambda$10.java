/*
 * Stateless InteractionUtil success listener kept as one static instance: lambdaFactory$ returns
 * that same object on every call, and onSuccess hands the string to the static
 * EaseChatFragment._lambda$sendImageMessage$9, so no fragment reference is held.
 */
package com.zenvoro.kkh.easeui.ui;

import com.zenvoro.kkh.utils.InteractionUtil;

final class EaseChatFragment$$Lambda$10 implements InteractionUtil.InteractionSuccessListener {
    private static final EaseChatFragment$$Lambda$10 instance = new EaseChatFragment$$Lambda$10();

    private EaseChatFragment$$Lambda$10() {
    }

    public static InteractionUtil.InteractionSuccessListener lambdaFactory$() {
        return instance;
    }

    public void onSuccess(String str) {
        EaseChatFragment._lambda$sendImageMessage$9(str);
    }
}
