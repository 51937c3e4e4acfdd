/*
 * Click listener bound to one EaseChatFragment: onClick passes the clicked view straight to
 * _lambda$setUpView$2. Each factory call makes a new instance, and the fragment stays reachable
 * for as long as a view keeps this listener.
 */
package com.zenvoro.kkh.easeui.ui;

import android.view.View;

final class EaseChatFragment$$Lambda$3 implements View.OnClickListener {
    private final EaseChatFragment arg$1;

    private EaseChatFragment$$Lambda$3(EaseChatFragment easeChatFragment) {
        this.arg$1 = easeChatFragment;
    }

    private static View.OnClickListener get$Lambda(EaseChatFragment easeChatFragment) {
        return new EaseChatFragment$$Lambda$3(easeChatFragment);
    }

    public static View.OnClickListener lambdaFactory$(EaseChatFragment easeChatFragment) {
        return new EaseChatFragment$$Lambda$3(easeChatFragment);
    }

    public void onClick(View view) {
        this.arg$1._lambda$setUpView$2(view);
    }
}
