/*
 * Lets RegisterActivityPre read the context and form values without depending on the activity
 * class.
 */
package com.zenvoro.kkh.init.register;

import com.zenvoro.kkh.base.BaseActivity;

/**
 * 注册视图层
 */
public interface RegisterActivityIV {

    public BaseActivity getContext();

    public String getUserEmail();

    public String getNickName();

    public String getPassword();
    public String  getAvatar();
}
