/*
 * One message record: a user id, text content and a long time value.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class HistoryPrivateMessageBean implements Serializable {

    public int userId;
    public String content;
    public long time;
}
