/*
 * Holds code and msg plus a single boolean data, which is false until set.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class QueryChatChannelOpened implements Serializable {

    public String code;
    public String msg;
    public boolean data;
}
