/*
 * Holds code, msg, a hasHistory flag and a list of MessageListBean entries.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class MessageForKKhBean {


    public boolean hasHistory;
    public String code;
    public String msg;
    public List<MessageListBean> list;


}
