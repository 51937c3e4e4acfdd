/*
 * BaseBean response carrying Easemob chat credentials for the current user and the other party's
 * nickname.
 */
package com.zenvoro.kkh.bean;

import com.zhy.http.okhttp.bean.BaseBean;

public class EasemobMessageBean extends BaseBean {
    public String accessToken;//环信账号登录后的token
    public String userId;//本人userId
    public String nickname;//对方昵称
    public String userName;//环信登录名
    public String password;//环信登录密码
    public String expiresIn;//token有效期
}
