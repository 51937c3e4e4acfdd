/*
 * One chat entry: user id, content and time, nickname and head picture, an unRead flag, and buyer
 * and seller ids.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class MoreImMessageBean implements Serializable {

    public int userId;
    public String content;
    public long time;
    public int id;
    public String nickname;
    public String headPic;
    public boolean unRead;
    public int buyerId;
    public int sellerId;
}
