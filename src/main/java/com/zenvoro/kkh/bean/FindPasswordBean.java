/*
 * Serializable holder for an error code and its message.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class FindPasswordBean implements Serializable{

    public String errCode;
    public String errMsg;
}
