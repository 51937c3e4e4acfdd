/*
 * Serializable model of a product-list response, with a code, a message and a list of entries.
 * Each entry pairs one product with the user who posted it and the users who favorited it.
 * FocusAdapter reads productStatus, createTime and the user fields from these entries.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeProductBean implements Serializable {

    public String code;
    public String msg;
    /**
     * Starts empty, so a bean built with the constructor can be iterated without a null check.
     */
    public List<HomeProductDetail> list =new ArrayList<HomeProductDetail>();

    public static class HomeProductDetail implements Serializable {

        public int id;
        public SelectionProductBean product;
        public PersonBean user;
        public List<FavoritersBean> favoriters = new ArrayList<FavoritersBean>();

    }

    public static class SelectionProductBean implements Serializable {

        public int id;
        public String cover;
        public float currentPrice;
        public float originalPrice;
        public String size;
        public String brand;
        public int favorites;
        public String status;
        public int inventory;
        public int condition;
        public List<Tags> tags;
        /**
         * FocusAdapter hides every entry whose value here is 2.
         */
        public int productStatus;
        public long createTime;
        public int comments;
        public boolean favorite;//是否关注

    }

    public static class Tags implements Serializable {

        public int id;
        public int tagId;
        public String tagName;
        public int themeId;
    }
}
