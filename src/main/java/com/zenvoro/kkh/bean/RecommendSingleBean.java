/*
 * Holds code, msg and one user's headpic, nickname, id and follow flag.
 */
package com.zenvoro.kkh.bean;

public class RecommendSingleBean {

    public String code;
    public String msg;
    public String headpic;
    public String nickname;
    public int userId;
    public boolean follow;
}
