/*
 * Integer codes grouped by hundreds: the 100 series tags comment contexts and the 200 series tags
 * feed contexts, so the leading digit tells which group a code belongs to.
 */
package com.zenvoro.kkh.utils;

public class ALiCloudFlag {
    //评论
    public static final int COMMENT_FOR_HOMEPAGE= 100;
    public static final int COMMENT_FOR_PRODUCT_DETAIL_MESSAGE = 101;
    public static final int COMMENT_FOR_PRODUCT_DETAIL_REPLY = 102;
    public static final int COMMENT_FOR_FOCUS = 103;
    //动态
    public static final int FEED_FOR_PRODUCT_DETAIL = 200;
    public static final int FEED_FOR_USER_HOMEPAGE = 201;
    public static final int FEED_FOR_USER_SETTING = 202;
}
