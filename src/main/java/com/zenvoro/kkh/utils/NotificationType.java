package com.zenvoro.kkh.utils;

/**
 * 消息类型
 */
public class NotificationType {
    /*1-赞 与 2-回复 与 3-私信 与 4-买家留言 与 5-系统通知  与 6-新的粉丝  与 7-更新提醒*/
    public static final int LIKE = 1;
    public static final int COMMENT = 2;
    public static final int MAIL = 3;
    public static final int SALE = 4;
    public static final int SYSTEM = 5;
    public static final int FOLLOW = 6;
    public static final int DYNAMIC = 7; //动态提醒
    public static final int DEFAULT = -1;
}
