/*
 * Pull-to-refresh handler for the chat list: onRefreshBegin waits 600 ms, then either pages older
 * messages out of the local conversation or falls back to the fragment's server-side history
 * loaders. It reads and updates the fragment's shared paging state: isloading, haveMoreData,
 * hasHistoryMessage, hasInactiviteImMessage and historyMessageLoadTime. Every path, including the
 * exception path, calls refreshComplete so the refresh indicator stops.
 */
package com.zenvoro.kkh.easeui.ui;

import android.os.Handler;
import android.widget.Toast;

import com.zenvoro.kkh.R;
import com.hyphenate.chat.EMMessage;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

class EaseChatFragment$3 extends PtrDefaultHandler {
    final EaseChatFragment this$0;

    EaseChatFragment$3(EaseChatFragment this$0) {
        this.this$0 = this$0;
    }

    public void onRefreshBegin(PtrFrameLayout frame) {
        // new Handler() binds to the current thread's Looper, so the delayed work runs on the
        // thread that began the refresh, and that thread must have a Looper.
        new Handler().postDelayed(EaseChatFragment$3$$Lambda$1.lambdaFactory$(this), 600);
    }

    final void _lambda$onRefreshBegin$0() {
        List<EMMessage> messages;
        // Local paging runs only when the list is at the top, no load is in progress and
        // haveMoreData is set. Otherwise server history is requested if hasHistoryMessage is set,
        // and if not, a "no more messages" toast is shown.
        if (this.this$0.listView.getFirstVisiblePosition() != 0 || this.this$0.isloading || !this.this$0.haveMoreData) {
            if (this.this$0.hasHistoryMessage) {
                if (this.this$0.hasInactiviteImMessage) {
                    this.this$0.loadInactiveImMessage();
                } else {
                    this.this$0.loadPrivateMessage();
                }
            } else {
                Toast.makeText(this.this$0.getActivity(), this.this$0.getResources().getString(R.string.no_more_messages), 0).show();
            }
        } else {
            messages = new ArrayList<>();
            try {
                if (this.this$0.chatType == 1) {
                    if (this.this$0.messageList.getItem(0) != null) {
                        // The anchor is the msgId of the message at list position 0, and pagesize
                        // caps how many earlier messages are loaded from the database.
                        messages = this.this$0.conversation.loadMoreMsgFromDB(this.this$0.messageList.getItem(0).getMsgId(), this.this$0.pagesize);
                    }
                } else if (this.this$0.messageList.getItem(0) != null) {
                    messages = this.this$0.conversation.loadMoreMsgFromDB(this.this$0.messageList.getItem(0).getMsgId(), this.this$0.pagesize);
                }
            } catch (Exception e) {
                this.this$0.swipeRefreshLayout.refreshComplete();
                return;
            }
            // Example: with pagesize 20 and 7 messages returned, the list seeks to index 6,
            // haveMoreData becomes false and historyMessageLoadTime takes the time of
            // messages.get(6). A full page of 20 leaves both unchanged; an empty result skips the
            // seek entirely.
            if (messages.size() > 0) {
                this.this$0.messageList.refreshSeekTo(messages.size() - 1);
                if (messages.size() != this.this$0.pagesize) {
                    this.this$0.haveMoreData = false;
                    this.this$0.historyMessageLoadTime = messages.get(messages.size() - 1).getMsgTime();
                }
            }
            // After local paging the server loaders still run, with inactive IM history taking
            // priority whenever hasInactiviteImMessage is set.
            this.this$0.isloading = false;
            if (this.this$0.hasInactiviteImMessage) {
                this.this$0.loadInactiveImMessage();
            } else {
                this.this$0.loadPrivateMessage();
            }
        }
        this.this$0.swipeRefreshLayout.refreshComplete();
    }
}
