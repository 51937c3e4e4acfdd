/*
 * Runnable carrying the room callback, the EMChatRoom result and the progress dialog, so that
 * _lambda$onSuccess$0 can run later with all three. EaseChatFragment$6.onSuccess hands it to
 * runOnUiThread, because that method dismisses the dialog and changes views, which must happen on
 * the main thread.
 */
package com.zenvoro.kkh.easeui.ui;

import android.app.ProgressDialog;

import com.hyphenate.chat.EMChatRoom;

final class EaseChatFragment$6$$Lambda$1 implements Runnable {
    private final EaseChatFragment$6 arg$1;
    private final EMChatRoom arg$2;
    private final ProgressDialog arg$3;

    private EaseChatFragment$6$$Lambda$1(EaseChatFragment$6 callback, EMChatRoom eMChatRoom, ProgressDialog progressDialog) {
        this.arg$1 = callback;
        this.arg$2 = eMChatRoom;
        this.arg$3 = progressDialog;
    }

    private static Runnable get$Lambda(EaseChatFragment$6 callback, EMChatRoom eMChatRoom, ProgressDialog progressDialog) {
        return new EaseChatFragment$6$$Lambda$1(callback, eMChatRoom, progressDialog);
    }

    public static Runnable lambdaFactory$(EaseChatFragment$6 callback, EMChatRoom eMChatRoom, ProgressDialog progressDialog) {
        return new EaseChatFragment$6$$Lambda$1(callback, eMChatRoom, progressDialog);
    }

    public void run() {
        this.arg$1._lambda$onSuccess$0(this.arg$2, this.arg$3);
    }
}
