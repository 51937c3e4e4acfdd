/*
 * Holds code, msg and a list of chat entries; ChatListBean is non-static, so each entry needs an
 * enclosing instance.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class PrivateMessageBean {
    public String code;
    public String msg;
    public List<ChatListBean> list;

    public class ChatListBean {
        public String content;
        public int userId;
        public int vType;
        public long time;
    }
}
