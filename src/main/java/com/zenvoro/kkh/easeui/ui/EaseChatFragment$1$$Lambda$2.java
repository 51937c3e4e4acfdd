/*
 * Voice recorder callback that keeps the input-menu listener. When recording completes, it passes
 * the file path and length to _lambda$onPressToSpeakBtnTouch$2, which runs the non-"zenvoro"
 * openImMessage and product-detail steps before sending the voice message.
 */
package com.zenvoro.kkh.easeui.ui;

import com.zenvoro.kkh.easeui.widget.EaseVoiceRecorderView;

final class EaseChatFragment$1$$Lambda$2 implements EaseVoiceRecorderView.EaseVoiceRecorderCallback {
    private final EaseChatFragment$1 arg$1;

    private EaseChatFragment$1$$Lambda$2(EaseChatFragment$1 listener) {
        this.arg$1 = listener;
    }

    private static EaseVoiceRecorderView.EaseVoiceRecorderCallback get$Lambda(EaseChatFragment$1 listener) {
        return new EaseChatFragment$1$$Lambda$2(listener);
    }

    public static EaseVoiceRecorderView.EaseVoiceRecorderCallback lambdaFactory$(EaseChatFragment$1 listener) {
        return new EaseChatFragment$1$$Lambda$2(listener);
    }

    public void onVoiceRecordComplete(String str, int i) {
        this.arg$1._lambda$onPressToSpeakBtnTouch$2(str, i);
    }
}
