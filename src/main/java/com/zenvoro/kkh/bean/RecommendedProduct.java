/*
 * Holds code, msg, one RecommendedDetail and a recommended flag. RecommendedDetail is a non-static
 * inner class, so it can only be created with an enclosing RecommendedProduct.
 */
package com.zenvoro.kkh.bean;

public class RecommendedProduct {

    public String code;
    public String msg;
    public RecommendedDetail product;
    public boolean recommended;

    public class RecommendedDetail {

        public float originalPrice;
        public int comments;
        public long createTime;
        public int productStatus;
        public int id;
        public String size;
        public String brand;
        public boolean favorite;
        public String cover;
        public int favorites;
        public float currentPrice;
        public int inventory;
        public String status;
    }
}
