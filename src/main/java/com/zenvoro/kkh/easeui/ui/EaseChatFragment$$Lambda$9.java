/*
 * Runnable that captures one EaseChatFragment and one string, then calls
 * _lambda$showChatroomToast$8 with that string when run. The string is fixed at construction, so
 * posting this Runnable later still delivers the value it was built with.
 */
package com.zenvoro.kkh.easeui.ui;

final class EaseChatFragment$$Lambda$9 implements Runnable {
    private final EaseChatFragment arg$1;
    private final String arg$2;

    private EaseChatFragment$$Lambda$9(EaseChatFragment easeChatFragment, String str) {
        this.arg$1 = easeChatFragment;
        this.arg$2 = str;
    }

    private static Runnable get$Lambda(EaseChatFragment easeChatFragment, String str) {
        return new EaseChatFragment$$Lambda$9(easeChatFragment, str);
    }

    public static Runnable lambdaFactory$(EaseChatFragment easeChatFragment, String str) {
        return new EaseChatFragment$$Lambda$9(easeChatFragment, str);
    }

    public void run() {
        this.arg$1._lambda$showChatroomToast$8(this.arg$2);
    }
}
