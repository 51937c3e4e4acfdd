/*
 * Holds code, msg, one Theme and a list of ThemeProduct entries, each with its own ProductTags
 * list. All nested types are static, so each can be created on its own. ThemeBean.ThemeProducts
 * extends ThemeProduct, so any field added here also appears there.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class ThemeDetailBean {

    public String code;
    public String msg;
    public Theme theme;
    public List<ThemeProduct> themeProducts;

    public static class Theme {
        public String subName;
        public String link;

        public int status;
        public String cover;
        public long favoriteCount;
        public boolean favorite;
        public int descriptionDisplayType;
        public String themeCover;
        public String wechatMoment;
        public boolean themeRegFull;
        public long startTime;
        public String name;
        public int displayType;
        public int regCount;
        public int viewCount;
        public String description;
        public boolean regEnabled;
        public String sinaWeibo;
        public String wechatFriend;
        /**
         * The two QQ share strings start empty, while the other share strings start null.
         */
        public String qqShareInfo = "";
        public String qqQoneShareInfo = "";
        public String shareLink;
    }

    public static class ThemeProduct {

        public String status;
        public int favoritequantity;
        public int commentQuantity;
        public boolean favorite;
        public String cover;
        public long createTime;
        public String description;
        public int productId;
        public String category;
        public int condition;
        public String productName;
        public String size;
        public String nickName;
        public float currentPrice;
        public int userId;
        public int productStatus;
        public String headpic;
        public String brand;
        public int inventory;
        public float originalPrice;
        /**
         * pageView and status are strings, and productTags uses ProductTags rather than TagsBean,
         * so its entries lack id-based equality.
         */
        public String pageView;
        public int themeProductStatus;
        public List<ProductTags> productTags;
    }

    /**
     * ProductTags has no equals or hashCode override, so list lookups compare entries by identity.
     */
    public static class ProductTags {

        public int id;
        public String name;
    }
}
