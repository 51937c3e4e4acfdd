/*
 * Holds four strings that start empty. The no-arg constructor keeps those defaults, while the
 * four-arg constructor stores its arguments as given, null included.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class ThirdPartyUserInfo implements Serializable {
    /**
     * The fixed version id keeps stored instances readable across compatible field changes.
     */
    private static final long serialVersionUID = -976870899544573970L;

    public String userId = "";          //用户ID
    public String userName = "";        //用户名称
    public String userIcon = "";        //头像
    public String userPlatform = "";    //用户来源

    public ThirdPartyUserInfo() {
    }


    public ThirdPartyUserInfo(String userId, String userName, String userIcon, String userPlatform) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
        this.userPlatform = userPlatform;
    }
}
