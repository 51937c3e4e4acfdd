/*
 * Registered-theme fields plus a list of Products; Products is a non-static inner class, so each
 * needs an enclosing ThemeRegedBean.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class ThemeRegedBean {


    public String code;
    public String msg;
    public boolean regEnabled;
    public String cover;
    public String name;
    public String subName;
    public int status;
    public String description;
    public String themeCover;
    public int descriptionDisplayType;
    public boolean themeRegFull;
    public long startTime;
    public List<Products> products;

    public class Products {

        public String status;
        /**
         * productStatus and createTime are strings here, whereas ThemeDetailBean.ThemeProduct
         * holds them as an int and a long.
         */
        public String productStatus;
        public int favoritequantity;
        public String description;
        public boolean favorite;
        public int userId;
        public String category;
        public String size;
        public int productId;
        public String productName;
        public int condition;
        public String headpic;
        public float currentPrice;
        public String createTime;
        public float originalPrice;
        public String nickName;
        public String brand;
        public String cover;
        public int inventory;
        public String pageView;
        public int themeProductStatus;
        /**
         * TagsBean equality compares only id, so contains and remove on productTags match tags by
         * id alone.
         */
        public List<TagsBean> productTags;
    }
}
