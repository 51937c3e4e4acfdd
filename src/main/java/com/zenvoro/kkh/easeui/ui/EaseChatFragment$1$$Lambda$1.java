/*
 * Shared singleton success listener for the openImMessage call made when text is sent. It forwards
 * to EaseChatFragment$1._lambda$onSendMessage$0, whose body is empty, so the success string is
 * ignored.
 */
package com.zenvoro.kkh.easeui.ui;

import com.zenvoro.kkh.utils.InteractionUtil;

final class EaseChatFragment$1$$Lambda$1 implements InteractionUtil.InteractionSuccessListener {
    private static final EaseChatFragment$1$$Lambda$1 instance = new EaseChatFragment$1$$Lambda$1();

    private EaseChatFragment$1$$Lambda$1() {
    }

    public static InteractionUtil.InteractionSuccessListener lambdaFactory$() {
        return instance;
    }

    public void onSuccess(String str) {
        EaseChatFragment$1._lambda$onSendMessage$0(str);
    }
}
