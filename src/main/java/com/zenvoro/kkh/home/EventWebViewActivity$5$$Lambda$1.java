/*
 * Weibo share-success hook for the activity's share-menu listener. When ShareUtils reports a
 * successful wish share, success() calls that listener's _lambda$shareToWeiBo$0, which in turn
 * asks the activity for its wish share content.
 */
package com.zenvoro.kkh.home;

import com.zenvoro.kkh.utils.ShareUtils;

import java.lang.invoke.LambdaForm$Hidden;

final class EventWebViewActivity$5$$Lambda$1 implements ShareUtils.ShareSuccessListener {
    private final EventWebViewActivity$5 arg$1;

    private EventWebViewActivity$5$$Lambda$1(EventWebViewActivity$5 shareListener) {
        this.arg$1 = shareListener;
    }

    private static ShareUtils.ShareSuccessListener get$Lambda(EventWebViewActivity$5 shareListener) {
        return new EventWebViewActivity$5$$Lambda$1(shareListener);
    }

    /**
     * Creates one hook per Weibo wish share, each bound to the listener that started it.
     */
    public static ShareUtils.ShareSuccessListener lambdaFactory$(EventWebViewActivity$5 shareListener) {
        return new EventWebViewActivity$5$$Lambda$1(shareListener);
    }

    @Override
    @LambdaForm$Hidden
    public void success() {
        this.arg$1._lambda$shareToWeiBo$0();
    }
}
