/*
 * Callback for the chat-room join request: both outcomes switch to the UI thread through
 * runOnUiThread before touching the dialog or views. On success for this chat's room, it sets the
 * title, registers the room change listener, then initialises the conversation and the message
 * list in that order. On error it logs the code, queues the dialog dismissal and finishes the
 * activity.
 */
package com.zenvoro.kkh.easeui.ui;

import android.app.ProgressDialog;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;

class EaseChatFragment$6 implements EMValueCallBack<EMChatRoom> {
    final ProgressDialog val$progressDialog;
    final EaseChatFragment this$0;

    EaseChatFragment$6(EaseChatFragment this$0, ProgressDialog progressDialog) {
        this.this$0 = this$0;
        this.val$progressDialog = progressDialog;
    }

    public void onSuccess(EMChatRoom value) {
        // The fragment must still be attached when this runs, because getActivity() is used
        // directly to reach runOnUiThread.
        this.this$0.getActivity().runOnUiThread(EaseChatFragment$6$$Lambda$1.lambdaFactory$(this, value, this.val$progressDialog));
    }

    final void _lambda$onSuccess$0(EMChatRoom value, ProgressDialog pd) {
        // Ignores the result if the activity is finishing or the room id differs from this chat's;
        // the dialog then stays shown only when the room id differs.
        if (this.this$0.getActivity().isFinishing()) {
            pd.dismiss();
        }
        if (!this.this$0.getActivity().isFinishing() && this.this$0.toChatUsername.equals(value.getId())) {
            pd.dismiss();
            // The room is looked up again through chatroomManager by toChatUsername rather than
            // taken from value. If that lookup returns null, both the title and the log line fall
            // back to toChatUsername.
            EMChatRoom room = EMClient.getInstance().chatroomManager().getChatRoom(this.this$0.toChatUsername);
            if (room != null) {
                this.this$0.titleBar.setTitle(room.getName());
            } else {
                this.this$0.titleBar.setTitle(this.this$0.toChatUsername);
            }
            EMLog.d("EaseChatFragment", "join room success : " + (room != null ? room.getName() : this.this$0.toChatUsername));
            this.this$0.addChatRoomChangeListenr();
            // onConversationInit runs before onMessageListInit, and both run only after the room
            // change listener is registered.
            this.this$0.onConversationInit();
            this.this$0.onMessageListInit();
        }
    }

    public void onError(int error, String errorMsg) {
        EMLog.d("EaseChatFragment", "join room failure : " + error);
        this.this$0.getActivity().runOnUiThread(EaseChatFragment$6$$Lambda$2.lambdaFactory$(this.val$progressDialog));
        // finish() is called right after the dismissal is queued, so the activity may start
        // finishing before the dialog runnable has run.
        this.this$0.getActivity().finish();
    }

    static void _lambda$onError$1(ProgressDialog pd) {
        pd.dismiss();
    }
}
