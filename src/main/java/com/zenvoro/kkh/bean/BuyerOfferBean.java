package com.zenvoro.kkh.bean;

import java.util.List;

public class BuyerOfferBean {
    public String code;//0:表示成功；0以外，表示失败，详见错误码
    public String msg;//提示信息
    public List<BuyerOfferDetailBean> productBidVos;//求购列表
    public int    productBidCount;//求购数总数
    public List<String> newBidHeadPic;//最新求购者头像
    public ProductBid myNowProductBid;//我当前的求购信息

    public class BuyerOfferDetailBean {
        public ProductBid productBid;
        public BuyerUser  user;
    }

    public class ProductBid {
        public int  id;//求购id
        public long productId;// 求购商品id
        public int  senderId;// 发布人userId
        public long receiverId;// 接收人userId
        public long bidPrice;// 询价
        public String content;// 求购内容
        public int  isDel;// 是否删除
        public long createTime;// 求购创建时间
        public long modifyTime;// 修改时间
    }

    public class BuyerUser {
        public String headpic;//求购人头像
        public String nickname;//求购人昵称
        public int    userId;//求购人userId
        public boolean follow;//求购人是否已关注
    }
}
