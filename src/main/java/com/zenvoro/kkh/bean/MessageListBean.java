/*
 * One message entry mixing user, comment, product and price fields with an optional nested Event.
 * The Event carries names, links, share fields, join counts and small status values.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class MessageListBean implements Serializable{

    public Event event;
    public String content;
    public int commentId;
    public int option;
    public String userId;
    /**
     * productId, forwardSubType and forwardType start at -1, and vType starts at 0, so a value
     * that was never set reads as -1.
     */
    public int productId = -1;

    public boolean shipper;
    public String headpic;
    public int id;
    public int mailId;
    public String nickname;
    public String currentPrice;
    public int subType;
    public String cover;
    public String originalPrice;
    public long time;
    public int vType = 0;
    public int forwardSubType = -1;
    public int forwardType = -1;

    public static class Event {


        public String cover;
        public String wechatMoment;
        /**
         * Byte and Integer wrappers can be null, unlike the primitive id. Unboxing them without a
         * null check throws NullPointerException.
         */
        public Byte sequence;
        public Byte type;
        public String wechatFriend;
        public String remark;
        public String sinaWeibo;
        public Integer currentJoined;
        public Byte status;
        public String link;
        public String shareLink;
        public int id;
        public Integer targetJoined;
        public String name;
    }
}
