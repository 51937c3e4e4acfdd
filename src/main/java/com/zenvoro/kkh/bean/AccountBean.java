/*
 * Read-only holder for one withdrawal account: a type code, the account, the real name, a checked
 * flag, and the limit and available amount as floats. It has no setters, so fields are filled
 * directly from outside.
 */
package com.zenvoro.kkh.bean;

/**
 * 提现账户 type 1：支付宝 2：微信
 */
public class AccountBean {

    private int type;
    private String account;
    private String realname;
    private boolean checked;
    private float toplimit;
    private float availableAmount;

    public int getType() {
        return type;
    }

    public String getAccount() {
        return account;
    }

    public String getRealname() {
        return realname;
    }

    public boolean isChecked() {
        return checked;
    }

    public float getToplimit() {
        return toplimit;
    }

    public float getAvailableAmount() {
        return availableAmount;
    }
}
