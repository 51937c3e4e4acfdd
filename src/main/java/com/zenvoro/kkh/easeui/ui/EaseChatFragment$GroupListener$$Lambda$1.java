/*
 * Runnable that keeps one GroupListener and one string, then calls that listener's
 * _lambda$onUserRemoved$0 with the string when run. The string is captured at construction, so a
 * delayed run still sees the value it was built with.
 */
package com.zenvoro.kkh.easeui.ui;

final class EaseChatFragment$GroupListener$$Lambda$1 implements Runnable {
    private final EaseChatFragment.GroupListener arg$1;
    private final String arg$2;

    private EaseChatFragment$GroupListener$$Lambda$1(EaseChatFragment.GroupListener groupListener, String str) {
        this.arg$1 = groupListener;
        this.arg$2 = str;
    }

    private static Runnable get$Lambda(EaseChatFragment.GroupListener groupListener, String str) {
        return new EaseChatFragment$GroupListener$$Lambda$1(groupListener, str);
    }

    public static Runnable lambdaFactory$(EaseChatFragment.GroupListener groupListener, String str) {
        return new EaseChatFragment$GroupListener$$Lambda$1(groupListener, str);
    }

    public void run() {
        this.arg$1._lambda$onUserRemoved$0(this.arg$2);
    }
}
