/*
 * Collects every chat-SDK conversation that holds at least one message and returns them sorted by
 * the time of their last message, newest first.
 */
package com.zenvoro.kkh.easeui.utils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class EaseConversationUtils {

    /**
     * 所有有消息的会话，最新消息在前
     */
    public static Collection<EMConversation> loadConversationList() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getAllMessages().size() != 0) {
                list.add(conversation);
            }
        }
        // The arguments to Long.compare are swapped to get descending order, so last-message times
        // 200 and 100 put the 200 conversation first.
        Collections.sort(list, (c1, c2) -> Long.compare(c2.getLastMessage().getMsgTime(), c1.getLastMessage().getMsgTime()));
        return list;
    }
}
