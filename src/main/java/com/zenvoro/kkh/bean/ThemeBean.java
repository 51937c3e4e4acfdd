/*
 * Theme data under code and msg: a list of ThemeDetail groups, each pairing a Theme with its
 * ThemeProduct list, a list of event entries, and a second group of single-theme fields ending in
 * themeProducts.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class ThemeBean {

    public String code;
    public String msg;
    public List<ThemeDetail> list;
    public List<EventNewUserList> eventNewUserList;

    // 专题详情页
    public String name;
    public String cover;
    public boolean regEnabled;
    public String shareLink;
    public String sinaWeibo;
    public String wechatFriend;
    public String wechatMoment;
    /**
     * ThemeProducts adds nothing to ThemeDetailBean.ThemeProduct, so its fields change along with
     * that class. It is unrelated to ThemeBean.ThemeProduct, whose status is an int rather than a
     * String.
     */
    public List<ThemeProducts> themeProducts;

    /**
     * Non-static, unlike the other nested types here, so each instance needs an enclosing
     * ThemeBean.
     */
    public class EventNewUserList {
        public int id;
        public String link;
        public String cover;
        public String title;
        public String remark;
        public String wechatFriend;
        public String wechatMoment;
        public String sinaWeibo;
        public String shareLink;
        public int type;
        public int subType;
        public int bizId;
    }

    public static class ThemeDetail {

        public Theme theme;
        public List<ThemeProduct> products;
    }

    public static class ThemeProduct {

        public String brand;
        public int id;
        public String cover;
        public float currentPrice;
        public int status;
        public boolean created;
        public boolean deleted;
    }

    /**
     * 专题详情页的商品，字段与 ThemeDetailBean.ThemeProduct 相同
     */
    public static class ThemeProducts extends ThemeDetailBean.ThemeProduct {
    }

    public static class Theme {

        public String name;
        public String subName;
        /**
         * displayType is a long here but an int in ThemeDetailBean.Theme, so the two Theme classes
         * are not interchangeable.
         */
        public long displayType;
        public String link;
        public String cover;
        public String shareLink;
        public long favoriteCount;
        public boolean favorite;
        public String themeCover;
        public int id;
        public String description;
        public String sinaWeibo;
        public String wechatMoment;
        public String wechatFriend;
    }
}
