/*
 * Holds code, msg and a list of notification entries, each with user, product, price, bid, comment
 * and time fields.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class NotificationsBean {

    public String code;
    public String msg;
    public List<NotificationDetail> list;


    public class NotificationDetail{

        public String headpic;
        public int productId;
        public String cover;
        public String nickname;
        /**
         * currentPrice and originalPrice are floats, while bidPrice is an int. vType starts at 0.
         */
        public float currentPrice;
        public int subType;
        public float originalPrice;
        public long time;
        public int bidPrice;
        public int userId;
        public String content;
        public int commentId;
        public int id;
        public int vType = 0;
    }
}
