/*
 * Order form data: a product list, a seller, an address, code and msg. All three nested classes
 * are inner classes, so creating one needs an enclosing OrderFormBean.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class OrderFormBean {

    public String code;
    public List<ProductMsg> list;
    public SellerMessage seller;
    public AddressMessage address;
    public String msg;


    public class SellerMessage {

        public String nickname;
        public boolean follow;
        public int userId;
        public String headpic;
    }

    public class ProductMsg{

        public int id;
        public int inventory;
        public String cover;
        public int status;
        /**
         * price is a float, as in HotProductsDetail, but unlike the int price in
         * HeartDetailProductsBean.
         */
        public float price;
        public boolean favorite;
        public int favorites;
        public boolean hitStore;
        public int condition;
        public String category;
        public String brand;
    }

    public class AddressMessage{

        public String city;
        public String detail;
        public String name;
        public String phone;
        public String province;
        /**
         * AddressMessage carries an int id, which the AddressMsg class in OrderDetailBean lacks.
         */
        public int id;
        public String street;
        public String district;
    }
}
