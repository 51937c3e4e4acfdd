/*
 * Search-page user list built on BaseBean: data holds one DataBean per user with id, avatar,
 * nickname, follower count, follow flag and product covers. Only follow and followerQuantity have
 * setters, so these two are the only fields that can change after the object is filled.
 */
package com.zenvoro.kkh.bean;

import com.zhy.http.okhttp.bean.BaseBean;

import java.util.List;

/**
 * 搜索页的达人列表
 */
public class SearchMasterBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int userId;
        private String headpic;
        private String nickname;
        private int followerQuantity;
        private boolean follow;
        /**
         * Reuses the product-cover type nested inside GoodsBean instead of declaring its own.
         */
        private List<GoodsBean.DataBean.ListBean.ListDataBean.TarentoProduct> productCoverVOs;

        public int getUserId() {
            return userId;
        }

        public String getHeadpic() {
            return headpic;
        }

        public String getNickname() {
            return nickname;
        }

        public int getFollowerQuantity() {
            return followerQuantity;
        }

        public void setFollowerQuantity(int followerQuantity) {
            this.followerQuantity = followerQuantity;
        }

        public boolean isFollow() {
            return follow;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }

        public List<GoodsBean.DataBean.ListBean.ListDataBean.TarentoProduct> getProductCoverVOs() {
            return productCoverVOs;
        }
    }
}
