/*
 * Wraps a list of MoreImMessageBean entries, kept under messages, with code and msg.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;
import java.util.List;

public class MoreImMessageListBean implements Serializable {


    public String code;
    public String msg;
    public List<MoreImMessageBean> messages;


}
