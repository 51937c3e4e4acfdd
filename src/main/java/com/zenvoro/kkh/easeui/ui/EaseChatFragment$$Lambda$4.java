/*
 * Touch listener bound to one EaseChatFragment that passes each touch event to
 * _lambda$onMessageListInit$3 and returns its boolean unchanged. Under View.OnTouchListener rules,
 * returning true marks the event as consumed, so the view's own onTouchEvent is then skipped.
 */
package com.zenvoro.kkh.easeui.ui;

import android.view.MotionEvent;
import android.view.View;

final class EaseChatFragment$$Lambda$4 implements View.OnTouchListener {
    private final EaseChatFragment arg$1;

    private EaseChatFragment$$Lambda$4(EaseChatFragment easeChatFragment) {
        this.arg$1 = easeChatFragment;
    }

    private static View.OnTouchListener get$Lambda(EaseChatFragment easeChatFragment) {
        return new EaseChatFragment$$Lambda$4(easeChatFragment);
    }

    public static View.OnTouchListener lambdaFactory$(EaseChatFragment easeChatFragment) {
        return new EaseChatFragment$$Lambda$4(easeChatFragment);
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        return this.arg$1._lambda$onMessageListInit$3(view, motionEvent);
    }
}
