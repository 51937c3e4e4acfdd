/*
 * Serializable product feed response. Each entry joins a product with its owner, image URLs and
 * favoriters. The nested types are static, so they can be created without an outer instance.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChoiceProductBean implements Serializable {
    public String                   code;
    public String                   msg;
    /**
     * Starts as an empty list, so an instance that is never filled gives an empty list rather than
     * null.
     */
    public List<ChoicelyProductDetail> list = new ArrayList<>();

    public static class ChoicelyProductDetail implements Serializable {
        public int                    id;
        public PersonBean             user;
        public ProductBean            product;
        /**
         * Like list above, both of these lists start empty.
         */
        public List<String>           productImages= new ArrayList<>();
        public List<FavoritersBean>   favoriters = new ArrayList<>();
    }

    public static class ProductBean implements Serializable {
        public int    id;
        public String description;
        public String brand;
        public int    favorites;
        public String size;
        public String status;
        public boolean hasMarked;
        /**
         * Prices here are floats, unlike the int prices in GoodsBean's nested ProductBean.
         */
        public float  currentPrice;
        public List<TagsBean> productTags; // 二手品牌标签
        public List<Tags>     tags; // 这个是爆款或者精选里用的普通标签
        public String category;
        public long   createTime;
        public int    comments;
        public float  originalPrice;
        public int    inventory;
        public long   pageView;
        public boolean hasLiked;
        public boolean favorite;
        public int     productStatus;
        public int  viewPagerCurrentItem=0;// 当前图片的位置
    }

    public static class Tags implements Serializable {
        public int    id;
        public int    themeId;
        public int    tagId;
        public String tagName;
    }
}
