package com.zenvoro.kkh.self.bean;

/**
 * One row of the fans list. income is commission and signinCount is consecutive sign-in days.
 */
public class FansIncomeBean {
    public String nickName; //推客昵称
    public double income; //获得佣金
    public int signinCount; //连签天数
    public String followTime; //加入时间
    public String headpic; //头像url
    public int userId; //用户ID
}
