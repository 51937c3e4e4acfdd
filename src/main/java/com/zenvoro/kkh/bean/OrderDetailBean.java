/*
 * Full order detail: data holds ids, numbers, creation time, seller id, address, income with rate,
 * logistics, return id, status, total, user, remaining time, review fields and product list.
 * Income and AddressMsg are inner classes of OrderDetailBean, not of Data.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailBean implements Serializable {

    public String code;
    public Data data;
    public String msg;

    public class Data {

        public int id;
        public String paymentNumber;
        public String number;
        public long createTime;
        public int sellerId;
        public AddressMsg address;
        public Income income;
        public LogisticsMsg logistics;
        /**
         * A String with no default, so it is null until set.
         */
        public String orderReturnId;
        public String status;
        public float totalPrice;
        public PersonBean user;
        /**
         * remainingTime is a long here, while HaveBoughtBean keeps it as a String.
         */
        public long remainingTime;
        public int reviewrewardCoins;
        public boolean review;
        public boolean reviewDetail;
        public List<ProductListBean> productList;

    }

    public class Income{

        public double income;
        public double rate;
    }
    public class AddressMsg{

        public String province;
        public String city;
        public String district;
        public String detail;
        public String phone;
        public String street;
        public String name;
    }

}
