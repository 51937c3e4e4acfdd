/*
 * Answers questions about a user's third-party account bindings by scanning NewUserBean.thirds. An
 * entry counts as bound only when its platformName equals the requested name and its nickname is
 * non-empty. All three methods use this same test, so an entry with an empty nickname is treated
 * as unbound everywhere.
 */
package com.zenvoro.kkh.utils;

import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.ThirdUserInfo;

import java.util.List;

/**
 * 账号绑定
 */
public final class AccountUtils {

    private AccountUtils() {

    }

    /**
     * Returns true at the first bound match and stops scanning; an empty list gives false.
     */
    public static boolean isBindPlatform(NewUserBean userBean, String platformName) {
        List<ThirdUserInfo> thirds = userBean.thirds;
        boolean binded = false;
        for (int i = 0; i < thirds.size(); i++) {
            String name = thirds.get(i).platformName;
            if (name.equals(platformName) && !thirds.get(i).nickname.isEmpty()) {
                binded = true;
                break;
            } else {
                binded = false;
            }
        }
        return binded;
    }

    /**
     * Returns the openId of the first bound match, or "" when no entry matches.
     */
    public static String getPlatformOpenId(NewUserBean userBean, String platformName) {
        List<ThirdUserInfo> thirds = userBean.thirds;
        String openId = "";
        for (int i = 0; i < thirds.size(); i++) {
            String name = thirds.get(i).platformName;
            if (name.equals(platformName) && !thirds.get(i).nickname.isEmpty()) {
                openId = thirds.get(i).openId;
                break;
            }
        }
        return openId;
    }

    /**
     * Does not stop at the first match, so every bound entry with this platform name is passed to
     * reSet.
     */
    public static void unBindPlatform(NewUserBean userBean, String platformName) {
        List<ThirdUserInfo> thirds = userBean.thirds;
        for (int i = 0; i < thirds.size(); i++) {
            String name = thirds.get(i).platformName;
            if (name.equals(platformName) && !thirds.get(i).nickname.isEmpty()) {
                thirds.get(i).reSet();
            }
        }
    }

}
