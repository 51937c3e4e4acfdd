/*
 * One special entry: names, covers, link and share texts, description, start time, favorite and
 * registration counts, flags for new, full and favorite, a display type and a status.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class NewSpecialListBean implements Serializable {


    public String name;
    public String subName;
    public boolean isnew;
    public String cover;
    public int id;
    public String link;
    public String wechatFriend;
    public String wechatMoment;
    public String sinaWeibo;
    public String description;
    public long startTime;
    public String themeCover;
    public int favoriteCount;
    public int regCount;
    public boolean themeRegFull;
    public boolean favorite;
    public int displayType;
    public int status;
    public String shareLink;

}
