/*
 * Two-level category response. Each list entry pairs one top category with its subcategories, and
 * both levels carry an id, an order and a name.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

/**
 * 功能：分类
 */

public class CategoryBean {
    public String code = "";
    public String msg = "";
    public List<ListBean> list;


    public static class ListBean{

        public categorieListBean category;
        public List<SubListListBean> subList;

    }

    public static class categorieListBean{
        public int order;
        public int id;
        public String name = "";
    }

    /**
     * Each subcategory also carries its parent's name in categoryName.
     */
    public static class SubListListBean{
        public int id;
        public int order;
        public String name = "";
        public String categoryName = "";
    }
}
