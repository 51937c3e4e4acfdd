/*
 * Response with code, msg and a single boolean data result.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class OpenChatChannel implements Serializable {

    public String code;
    public String msg;
    public boolean data;
}
