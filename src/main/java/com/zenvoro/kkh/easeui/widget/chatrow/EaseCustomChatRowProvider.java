/*
 * Lets callers supply extra chat row kinds: how many types there are, the type for each message,
 * and the row view built for a message at an adapter position.
 */
package com.zenvoro.kkh.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {
    /**
     * 获取自定义chatRow的类型总数
     */
    int getCustomChatRowTypeCount();

    /**
     * 获取自定义chatrow的item type
     */
    int getCustomChatRowType(EMMessage message);

    /**
     * 获取消息对应的自定义chat row view
     */
    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
