package com.zenvoro.kkh.bean;

import com.zhy.http.okhttp.bean.BaseBean;

import java.util.List;

/**
 * BaseBean response for editor-recommended users. data holds one EditorCommendData per user, with
 * profile counts, avatar, nickname and follow state, all reached through getters and setters.
 */
public class EditorCommendBean extends BaseBean {

    /**
     * Package-private, so code in the same package can also read the field directly, without the
     * getter.
     */
    List<EditorCommendData> data;

    public List<EditorCommendData> getData() {
        return data;
    }

    public void setData(List<EditorCommendData> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing EditorCommendBean.
     * Creating one from outside needs outer.new EditorCommendData().
     */
    public class EditorCommendData {
        /**
         * All fields are private and reachable only through the accessors below. Counts start at 0
         * and strings at null until set.
         */
        private int userId;
        private int vType;
        private int signinCount;
        private int products;
        private int productSoldCount;
        private int followersCount;
        private int followingCount;
        private String headpic;
        private String nickname;
        private boolean follow;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        /**
         * The accessors for vType are spelled getvType and setvType, with a lowercase v after get
         * or set, matching the field name as written.
         */
        public int getvType() {
            return vType;
        }

        public void setvType(int vType) {
            this.vType = vType;
        }

        public int getSigninCount() {
            return signinCount;
        }

        public void setSigninCount(int signinCount) {
            this.signinCount = signinCount;
        }

        public int getProducts() {
            return products;
        }

        public void setProducts(int products) {
            this.products = products;
        }

        public int getProductSoldCount() {
            return productSoldCount;
        }

        public void setProductSoldCount(int productSoldCount) {
            this.productSoldCount = productSoldCount;
        }

        public int getFollowersCount() {
            return followersCount;
        }

        public void setFollowersCount(int followersCount) {
            this.followersCount = followersCount;
        }

        public int getFollowingCount() {
            return followingCount;
        }

        public void setFollowingCount(int followingCount) {
            this.followingCount = followingCount;
        }

        public String getHeadpic() {
            return headpic;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        /**
         * The boolean follow is read with isFollow, the usual JavaBean form for a boolean.
         */
        public boolean isFollow() {
            return follow;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }
    }
}
