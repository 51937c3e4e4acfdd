/*
 * Response holder for bought orders: code, msg and a list of order entries, each with its
 * products, a user, a remaining time string and review fields.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class HaveBoughtBean {


    public String code;
    public String msg;
    public List<HaveBoughtMessageBean> data;

    /**
     * Static nested class, so an entry can be created without an enclosing HaveBoughtBean.
     */
    public static class HaveBoughtMessageBean
    {

        public int id;
        public String orderNumber;
        public double totalPrice;
        public String paymentNumber;
        public String status;
        public List<ProductListBean> productList;
        public PersonBean user;
        public String remainingTime;
        public int reviewrewardCoins;
        public boolean review;
        public boolean reviewDetail;
    }
}
