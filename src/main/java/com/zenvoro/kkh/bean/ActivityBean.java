/*
 * Holds one moment from the moment square, together with its author and a check time, through
 * plain getters and setters. UserBean here is the one from the focus.new2.model package.
 */
package com.zenvoro.kkh.bean;

import com.zenvoro.kkh.focus.new2.model.UserBean;

/**
 * 从动态广场获得的动态数据
 */
public class ActivityBean {

    UserBean user;
    MomentBean moment;
    long checkTime;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public MomentBean getMoment() {
        return moment;
    }

    public void setMoment(MomentBean moment) {
        this.moment = moment;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }
}
