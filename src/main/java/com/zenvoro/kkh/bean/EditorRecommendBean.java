/*
 * Editor recommendation response. Each entry pairs one user with that user's product list, and all
 * nested types are static.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

/**
 * 功能：编辑推荐
 */

public class EditorRecommendBean {
    public String code;
    public String msg;
    public List<EditorRecommendDetailBean> list;

    public static class EditorRecommendDetailBean {
        public EditorRecommendUser user;
        public List<EditorRecommendProduct> products;
    }

    /**
     * The user part carries vType, id, avatar, nickname and follow state.
     */
    public static class EditorRecommendUser {
        public int vType;
        public int userId;
        public String headpic;
        public String nickname;
        public boolean follow;
    }

    /**
     * Product ids here are long and prices are float, while the user's id is an int.
     */
    public static class EditorRecommendProduct {
        public float price;
        public String cover;
        public long id;
        public boolean favorite;
        public int inventory;
        public String brand;
		public String category;
        public int status;
        public int condition;
        public long favorites;
        public boolean hitStore;
    }
}
