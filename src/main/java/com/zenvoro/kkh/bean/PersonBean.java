/*
 * User profile data: level, id, head picture, nickname, follow and block flags, registration and
 * sign-in fields, notice and signature.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class PersonBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored instances readable while field changes stay
     * compatible.
     */
    private static final long serialVersionUID = -1796590508999653569L;

    /**
     * 会员等级
     */
    public UserLevel level;
    public int userId;
    public String headpic = "";
    public String nickname = "";
    public boolean follow;
    public int vType = 0;
    /**
     * black and isBlack are separate fields, and both start true, so each reads true until set
     * false.
     */
    public boolean black = true;

    public int registerDays;
    public boolean hasSignedIn = false;
    /**
     * 是否拉黑
     */
    public boolean isBlack = true;

    public int signinCount;
    /**
     * 商店公告
     */
    public String notice = "";
    public String signature;
}
