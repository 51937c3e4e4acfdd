/*
 * Holds code, msg, an int speed and a list of Events; code and msg start empty.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;
import java.util.List;

public class PublishEventBean implements Serializable {

    public String code = "";
    public String msg = "";
    public int speed = 0;
    public List<Events> events;

    public static class Events implements Serializable {

        /**
         * Every int here starts at -1 and every string empty, so an unset field on a fresh
         * instance reads as -1 or empty rather than null.
         */
        public int id = -1;
        public String link = "";
        public String cover = "";
        public String pic = "";
        public String title = "";
        public String remark = "";
        public String wechatFriend = "";
        public String wechatMoment = "";
        public String sinaWeibo = "";
        public String shareLink = "";
        public int type = -1;
        public int subType = -1;
        public int bizId = -1;
    }
}
