/*
 * Holds a page of products: code, msg, a total count and a list of inner ProductBean entries with
 * cover, brand, category, stock, price and favorite flags.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;
import java.util.List;

public class HeartDetailProductsBean implements Serializable{


    public String code = "";
    public String msg = "";
    /**
     * 总数
     */
    public int total = -1;
    public List<ProductBean> list;

    /**
     * Inner class, so new instances need an enclosing HeartDetailProductsBean. Every int field
     * starts at -1.
     */
    public class ProductBean implements Serializable{

        public int id = -1;
        public int condition = -1;
        public int status = -1;
        public String cover = "";
        public String brand = "";
        public String category = "";
        /**
         * 库存
         */
        public int inventory = -1;
        /**
         * 收藏数
         */
        public int favorites = -1;
        /**
         * 售价
         */
        public int price = -1;
        /**
         * 是否收藏
         */
        public boolean favorite = false;

        public boolean hitStore = false;
    }
}
