/*
 * Runnable that holds one pull-to-refresh handler and runs its _lambda$onRefreshBegin$0 when
 * executed. EaseChatFragment$3.onRefreshBegin posts it on a Handler with a 600 ms delay, so
 * history loading starts after that pause.
 */
package com.zenvoro.kkh.easeui.ui;

final class EaseChatFragment$3$$Lambda$1 implements Runnable {
    private final EaseChatFragment$3 arg$1;

    private EaseChatFragment$3$$Lambda$1(EaseChatFragment$3 handler) {
        this.arg$1 = handler;
    }

    private static Runnable get$Lambda(EaseChatFragment$3 handler) {
        return new EaseChatFragment$3$$Lambda$1(handler);
    }

    public static Runnable lambdaFactory$(EaseChatFragment$3 handler) {
        return new EaseChatFragment$3$$Lambda$1(handler);
    }

    public void run() {
        this.arg$1._lambda$onRefreshBegin$0();
    }
}
