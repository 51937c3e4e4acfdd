/*
 * Shared singleton success listener for the openImMessage call made on a big-expression click. It
 * forwards to EaseChatFragment$1._lambda$onBigExpressionClicked$3, whose body is empty, so the
 * result string is dropped.
 */
package com.zenvoro.kkh.easeui.ui;

import com.zenvoro.kkh.utils.InteractionUtil;

final class EaseChatFragment$1$$Lambda$3 implements InteractionUtil.InteractionSuccessListener {
    private static final EaseChatFragment$1$$Lambda$3 instance = new EaseChatFragment$1$$Lambda$3();

    private EaseChatFragment$1$$Lambda$3() {
    }

    public static InteractionUtil.InteractionSuccessListener lambdaFactory$() {
        return instance;
    }

    public void onSuccess(String str) {
        EaseChatFragment$1._lambda$onBigExpressionClicked$3(str);
    }
}
