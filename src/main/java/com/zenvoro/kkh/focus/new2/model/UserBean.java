/*
 * Serializable profile summary of a feed author. It holds the id, avatar path, nickname, follow
 * flag, a vType number and a sign-in count. Gson or the caller fills it through the no-argument
 * constructor and setters, or through the six-argument constructor.
 */
package com.zenvoro.kkh.focus.new2.model;

import com.zenvoro.kkh.bean.UserLevel;

import java.io.Serializable;

public class UserBean implements Serializable {
    private static final long serialVersionUID = -5179541353000851527L;

    private int userId;
    private String headpic;
    private String nickname;
    private boolean follow;
    private int vType;
    private int signinCount;
    /**
     * Public and outside both constructors, so it stays null unless JSON or a caller sets it
     * directly; toString does not print it.
     */
    public UserLevel level;

    public UserBean() {
    }

    /**
     * Sets every private field but not level, which stays null.
     */
    public UserBean(int userId, String headpic, String nickname, boolean follow, int vType, int signinCount) {
        this.userId = userId;
        this.headpic = headpic;
        this.nickname = nickname;
        this.follow = follow;
        this.vType = vType;
        this.signinCount = signinCount;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    /**
     * Accessor names keep the field's lowercase v as getvType and setvType; Gson itself maps the
     * JSON key vType by field name, not through these methods.
     */
    public int getvType() {
        return vType;
    }

    public void setvType(int vType) {
        this.vType = vType;
    }

    public int getSigninCount() {
        return signinCount;
    }

    public void setSigninCount(int signinCount) {
        this.signinCount = signinCount;
    }

    @Override
    public String toString() {
        // userId is wrapped in quotes even though it is an int, so the output reads as userId='42'
        // for id 42.
        return "UserBean{" +
                "userId='" + userId + '\'' +
                ", headpic='" + headpic + '\'' +
                ", nickname='" + nickname + '\'' +
                ", follow=" + follow +
                ", vType=" + vType +
                ", signinCount=" + signinCount +
                '}';
    }
}
