/*
 * Routes typed text, press-to-speak voice and big-expression clicks into the owning
 * EaseChatFragment's send methods, reading toChatUsername, sellerId and buyerId from that
 * fragment. Voice goes through voiceRecorderView, which calls back through
 * EaseChatFragment$1$$Lambda$2 once recording ends, so the voice send happens in
 * _lambda$onPressToSpeakBtnTouch$2 rather than in the touch handler. The openImMessage success
 * listeners are singletons with empty bodies, so the sends that follow never wait for the server
 * reply.
 */
package com.zenvoro.kkh.easeui.ui;

import android.view.MotionEvent;
import android.view.View;

import com.zenvoro.kkh.easeui.domain.EaseEmojicon;
import com.zenvoro.kkh.easeui.widget.EaseChatInputMenu;
import com.zenvoro.kkh.utils.InteractionUtil;

/**
 * Input-menu listener. For every chat partner except "zenvoro", each send first calls openImMessage
 * and sends the product detail; the user's own message is always sent last.
 */
class EaseChatFragment$1 implements EaseChatInputMenu.ChatInputMenuListener {
    final EaseChatFragment this$0;

    EaseChatFragment$1(EaseChatFragment this$0) {
        this.this$0 = this$0;
    }

    public void onSendMessage(String content) {
        // equals is called on toChatUsername, so it must be non-null here. Only this text path
        // passes the typed content to openImMessage; the voice and expression paths pass an empty
        // string.
        if (!this.this$0.toChatUsername.equals("zenvoro")) {
            InteractionUtil.getInstance().openImMessage(this.this$0.sellerId, this.this$0.buyerId, content, EaseChatFragment$1$$Lambda$1.lambdaFactory$());
            this.this$0.sendProductDetailMessage();
        }
        this.this$0.sendTextMessage(content);
    }

    static void _lambda$onSendMessage$0(String str) {
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
        // The boolean from voiceRecorderView becomes the touch result. A new callback bound to
        // this listener is created on each touch.
        return this.this$0.voiceRecorderView.onPressToSpeakBtnTouch(v, event, EaseChatFragment$1$$Lambda$2.lambdaFactory$(this));
    }

    final void _lambda$onPressToSpeakBtnTouch$2(String voiceFilePath, int voiceTimeLength) {
        if (!this.this$0.toChatUsername.equals("zenvoro")) {
            InteractionUtil.getInstance().openImMessage(this.this$0.sellerId, this.this$0.buyerId, "", EaseChatFragment$1$$Lambda$4.lambdaFactory$());
            this.this$0.sendProductDetailMessage();
        }
        this.this$0.sendVoiceMessage(voiceFilePath, voiceTimeLength);
    }

    static void _lambda$null$1(String str) {
    }

    public void onBigExpressionClicked(EaseEmojicon emojicon) {
        if (!this.this$0.toChatUsername.equals("zenvoro")) {
            InteractionUtil.getInstance().openImMessage(this.this$0.sellerId, this.this$0.buyerId, "", EaseChatFragment$1$$Lambda$3.lambdaFactory$());
            this.this$0.sendProductDetailMessage();
        }
        // Only the emojicon's name and identity code are passed on to the fragment.
        this.this$0.sendBigExpressionMessage(emojicon.getName(), emojicon.getIdentityCode());
    }

    static void _lambda$onBigExpressionClicked$3(String str) {
    }
}
