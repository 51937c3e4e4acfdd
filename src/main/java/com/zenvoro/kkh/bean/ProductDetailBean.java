/*
 * Groups a seller, a favoriters list and one HeartProductDetail under code and msg, with all
 * fields public and unchecked. Both nested types are non-static inner classes, so serializing
 * either one also writes the ProductDetailBean that encloses it.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;
import java.util.List;

public class ProductDetailBean implements Serializable {

    public String code;
    public String msg;
    public PersonBean seller;
    public List<FavoritersBean> favoriters;

    public HeartProductDetail product;

    public class Image implements Serializable {
        public int id;
        public String url;
    }

    public class HeartProductDetail implements Serializable {
        public int comments;
        public String brand;
        public int categoryId;
        public int status;
        public int id;
        public String description;
        public String categoryName;
        public String size;
        public float originalPrice;
        public int condition;
        public List<String> detailImages;
        public int productType;
        public List<Image> images;
        /**
         * TagsBean equality compares only id, so contains or remove on this list matches tags by
         * id alone.
         */
        public List<TagsBean> productTags;
        public float currentPrice;
        public int inventory;
        public boolean favorite;
        public int favorites;
        public int categoryParentId;
        public int userId;
        public boolean hasLiked;
        public boolean hasMarked;
        /**
         * pageView starts at 0 and hitStore at true until they are overwritten.
         */
        public long pageView = 0;
        public String remainingTime;
        public boolean hitStore = true;
    }
}
