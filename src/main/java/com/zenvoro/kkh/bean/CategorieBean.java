/*
 * Plain data holder for a category response: a code and message, then a list where each entry
 * pairs one top-level category with its sub-categories.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

/**
 * 分类bean
 */
public class CategorieBean {
    public String code = "";
    public String msg = "";
    public List<ListBean> list;

    public static class ListBean {
        public CategorieListBean category;
        public List<SubListListBean> subList;
    }

    public static class CategorieListBean {
        public int id;
        public String name = "";
        public int order;
    }

    public static class SubListListBean {
        public int id;
        public String name = "";
        public int order;
        public String categoryName = "";
    }
}
