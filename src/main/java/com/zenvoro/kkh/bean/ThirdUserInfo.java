/*
 * One third-party binding made of openId, platformName, bindTime and nickname, with reSet to clear
 * the binding.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class ThirdUserInfo implements Serializable {
    private static final long serialVersionUID = -4133725059818403530L;
    public String openId = "";          //用户ID
    public String platformName = "";    //用户来源
    public long bindTime;               //绑定时间
    public String nickname = "";        //用户昵称

    /**
     * Clears openId, bindTime and nickname but keeps platformName, so the entry still names its
     * platform after a reset.
     */
    public void reSet() {
        openId = "";
        bindTime = 0;
        nickname = "";
    }

    @Override
    public String toString() {
        return "ThirdUserInfo{" +
                "openId='" + openId + '\'' +
                ", platformName='" + platformName + '\'' +
                ", bindTime=" + bindTime +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
