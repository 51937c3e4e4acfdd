/*
 * Wraps a list of HistoryPrivateMessageBean records together with code and msg.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;
import java.util.List;

public class HistoryPrivateMessageListBean implements Serializable {

    public String code;
    public String msg;
    public List<HistoryPrivateMessageBean> list;
}
