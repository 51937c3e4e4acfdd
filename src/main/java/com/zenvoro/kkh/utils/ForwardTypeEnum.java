package com.zenvoro.kkh.utils;

/**
 * 前往的跳转类型
 */
public class ForwardTypeEnum {
    /**
     * 无
     */
    public final static int NONE_FORWARD = 0;
    /**
     * 跳转登陆页面，及打开登录注册dialog
     */
    public final static int LANDING_PAGE = 1;
    /**
     * 打开具体APP页面，HomeFragment
     */
    public final static int FEED = 2;
    /**
     * 打开具体APP页面，无参数。HomeFragment
     */
    public final static int THEME = 3;
    /**
     * 打开APP页面，无参数，CHI人专场
     */
    public final static int EVENT = 4;
    /**
     * 打开APP页面，带参数，产品详情页
     */
    public final static int PRODUCT = 5;

    /**
     * 打开APP页面，无参数，我的系统消息界面
     */
    public final static int NOTIFICATION_CENTER = 6;

    /**
     * 打开APP页面，带参数，用户主页
     */
    public final static int ARMOIRE = 7;

    /**
     * 打开APP页面，带参数，个人资料编辑界面
     */
    public final static int PERSONAL_CENTER = 8;

    /**
     * 打开APP页面，订单详情页面
     */
    public final static int ORDER = 9;

    /**
     * 打开APP页面，带参数，充值页面
     */
    public final static int WALLET = 10;

    /**
     * 打开APP页面，无参数，更多页面
     */
    public final static int SETTING = 11;

    /**
     * 打开APP页面，带参数，退货订单详情页
     */
    public final static int ORDER_RETURN = 12;


    /**
     * 打开APP页面，无参数，卡券包界面
     */
    public final static int CARD_PACKAGE = 13;

    /**
     * 打开APP页面，带参数，用户商铺界面
     */
    public final static int STORE = 14;

    /**
     * 打开APP页面，带参数，动态详情页面
     */
    public final static int DYNAMIC_DETAIL = 15;

    /**
     * 打开APP页面，带参数，卖家粉丝列表页面
     */
    public final static int DEALER_FANS = 16;
}
