/*
 * Response to a verification-code check; the data flag holds the result.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

/**
 * 功能：检验验证码正确性的bean
 */

public class CheckVerificationBean implements Serializable{
    public String code;
    public String msg;
    public boolean data;
}
