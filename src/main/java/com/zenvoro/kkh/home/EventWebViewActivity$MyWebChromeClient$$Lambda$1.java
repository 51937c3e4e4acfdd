/*
 * Runnable that holds one MyWebChromeClient. On whichever thread runs it, it calls that client's
 * _lambda$onProgressChanged$0, so the work can be passed to anything that accepts a Runnable.
 */
package com.zenvoro.kkh.home;

final class EventWebViewActivity$MyWebChromeClient$$Lambda$1 implements Runnable {
    private final EventWebViewActivity.MyWebChromeClient arg$1;

    private EventWebViewActivity$MyWebChromeClient$$Lambda$1(EventWebViewActivity.MyWebChromeClient myWebChromeClient) {
        this.arg$1 = myWebChromeClient;
    }

    private static Runnable get$Lambda(EventWebViewActivity.MyWebChromeClient myWebChromeClient) {
        return new EventWebViewActivity$MyWebChromeClient$$Lambda$1(myWebChromeClient);
    }

    /**
     * Returns a fresh Runnable bound to the given client on each call.
     */
    public static Runnable lambdaFactory$(EventWebViewActivity.MyWebChromeClient myWebChromeClient) {
        return new EventWebViewActivity$MyWebChromeClient$$Lambda$1(myWebChromeClient);
    }

    @Override
    public void run() {
        this.arg$1._lambda$onProgressChanged$0();
    }
}
