/*
 * Serializable pair of code and msg strings, both null until set.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class ResetPasswordBean implements Serializable {

    public String code;
    public String msg;
}
