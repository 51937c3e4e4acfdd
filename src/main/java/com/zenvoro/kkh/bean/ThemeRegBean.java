/*
 * Theme registration state with several int counters (dailyRemain, limit, personDailyRemain,
 * remain) and a list of static Products; no code checks the counters or relates them to each
 * other.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class ThemeRegBean {


    public String code;
    public String msg;
    public boolean regEnabled;
    public String themeCover;
    public String name;
    public String cover;
    public String subName;
    public int dailyRemain;
    public int limit;
    public int personDailyRemain;
    public int remain;
    public int status;
    public int limitStatus;
    public long startTime;
    public String themeRegRule;
    public String description;
    public boolean themeRegFull;
    public int descriptionDisplayType;
    public List<Products> products;

    public static class Products {

        public boolean favorite;
        /**
         * productStatus is an int here but a String in ThemeRegedBean.Products, so the two types
         * cannot be copied field for field.
         */
        public int productStatus;
        /**
         * category starts empty, while every other string in Products starts null.
         */
        public String category = "";
        public int condition;
        public int auditStatus;
        public int themeProductStatus;
        public String size;
        public String brand;
        public int inventory;
        public String cover;
        public String productName;
        public boolean regEnabled;
        public float currentPrice;
        public float originalPrice;
        public int userId;
        public int favoritequantity;
        public int productId;
        public String status;


    }
}
