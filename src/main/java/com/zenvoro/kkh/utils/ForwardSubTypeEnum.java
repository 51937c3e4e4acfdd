/*
 * Integer subtype codes naming navigation targets. Each constant has a distinct value: the values
 * run 0 through 28 and then 30 through 34, and 29 is not assigned.
 */
package com.zenvoro.kkh.utils;

public class ForwardSubTypeEnum {

    public final static int NONE_FOWARD = 0;
    public final static int LOGIN_PAGE = 1;
    public final static int INDEX_PAGE = 2;
    public final static int THEME = 3;
    public final static int EDITORS_CHOICES = 4;

    public final static int PRODUCTS = 5;

    public final static int DETAILS = 6;
    public final static int ADD = 7;
    public final static int LIKE = 8;
    public final static int FOLLOW = 9;
    public final static int COMMENT = 10;
    public final static int PRIVATE_MSG = 11;
    public final static int SYSTEM_NOTIFICATION = 12;

    public final static int SALE = 13;
    public final static int UNSALE = 14;
    public final static int BOUGHT = 15;
    public final static int PROFILE = 16;
    public final static int FOLLOWS = 17;
    public final static int FOLLOWERS = 18;
    public final static int FAVORITES = 19;
    public final static int COINS = 20;
    public final static int SAFETY = 21;
    public final static int SELLER_INDEX = 22;
    public final static int BUYER_INDEX = 23;
    public final static int LUCKY_MONEY = 24;
    public final static int FAVORITED = 25;
    public final static int USERS = 26;
    public final static int DOCARD = 27;
    public final static int SIGNUP = 28;

    /**
     * Value 30 belongs to TABS, which is declared at the end of the class, so the numbering here
     * jumps from 28 to 31.
     */
    public final static int USER_CLOTH_SIZE = 31;

    public final static int SCRATCH_CARD = 32;
    public final static int DYNAMIC_LIST = 33;
    public final static int DEALER_FANS_LIST = 34;
    //tab 切换
    public final static int TABS = 30;
}
