/*
 * Holds code, msg, a total count, one TagMsg and a list of TagsList products. Both inner classes
 * are non-static and Serializable, so serializing one also writes its enclosing TagsProductsBean.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;
import java.util.List;

public class TagsProductsBean implements Serializable {


    public String code;
    public String msg;
    public TagMsg tagVO;
    public int total;
    public List<TagsList> list;

    public class TagMsg implements Serializable {
        public String name;
        public int id;
        public String icon;
    }

    public class TagsList implements Serializable {

        /**
         * price is an int and hitStore a String here, unlike the float prices and boolean hitStore
         * of ProductDetailBean.
         */
        public int price;
        public String brand;
        public String hitStore;
        public int condition;
        public int id;
        public int favorites;
        public String category;
        public int status;
        public int inventory;
        public boolean favorite;
        public int userId;
        public String cover;
    }
}
