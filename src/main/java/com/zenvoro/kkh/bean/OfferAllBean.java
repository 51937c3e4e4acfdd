/*
 * Holds a page of bids: currentPage plus productBidVos, each pairing a ProductBid with the bidding
 * user. ProductBid and BuyerUser are inner classes of OfferAllBean directly, not of
 * OfferAllDetailBean.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class OfferAllBean {


    public String code;
    public String msg;
    public int currentPage;
    public List<OfferAllDetailBean> productBidVos;


    public class OfferAllDetailBean {

        public ProductBid productBid;

        public BuyerUser user;
    }

    public class ProductBid {
        public int senderId;
        public long productId;
        public String content;
        public int id;
        public long createTime;
        public long bidPrice;
        public long modifyTime;
        public long receiverId;
        /**
         * isDel is an int, not a boolean.
         */
        public int isDel;
    }

    public class BuyerUser {
        public String nickname;
        public boolean follow;
        public String headpic;
        public int userId;
    }
}
