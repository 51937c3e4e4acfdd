/*
 * The strings start empty and thirds starts as an empty ArrayList, so a fresh instance can be
 * iterated without null checks.
 */
package com.zenvoro.kkh.bean;

import java.util.ArrayList;
import java.util.List;

public class ThirdUserBean {
    public String code = "";
    public String msg = "";
    public String userId = "";          //KK用户 ID
    public String userName = "";        //KK用户 名称
    public String phone = "";           //KK用户 联系方式
    public List<ThirdUserInfo> thirds = new ArrayList<>();
}
