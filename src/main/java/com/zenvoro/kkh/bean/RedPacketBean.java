/*
 * Holds code and msg with one opened flag, which is false until set.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class RedPacketBean implements Serializable {

    public String code;
    public String msg;
    public boolean opened;
}
