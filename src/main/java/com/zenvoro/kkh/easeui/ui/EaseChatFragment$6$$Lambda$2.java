/*
 * Runnable holding only the progress dialog. Its run method calls the static
 * EaseChatFragment$6._lambda$onError$1, which dismisses the dialog, so onError can close it on the
 * UI thread without keeping the callback itself.
 */
package com.zenvoro.kkh.easeui.ui;

import android.app.ProgressDialog;

final class EaseChatFragment$6$$Lambda$2 implements Runnable {
    private final ProgressDialog arg$1;

    private EaseChatFragment$6$$Lambda$2(ProgressDialog progressDialog) {
        this.arg$1 = progressDialog;
    }

    private static Runnable get$Lambda(ProgressDialog progressDialog) {
        return new EaseChatFragment$6$$Lambda$2(progressDialog);
    }

    public static Runnable lambdaFactory$(ProgressDialog progressDialog) {
        return new EaseChatFragment$6$$Lambda$2(progressDialog);
    }

    public void run() {
        EaseChatFragment$6._lambda$onError$1(this.arg$1);
    }
}
