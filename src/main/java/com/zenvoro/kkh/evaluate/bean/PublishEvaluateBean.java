/*
 * Holds a server reply made of a code string, a msg string and a data payload for publishing an
 * evaluation. The payload carries a completion time, a snapshot of a product with one image, tag
 * lists grouped under integer keys, and a maximum content length. Every nested class is a
 * non-static inner class, so each instance belongs to an instance of its enclosing class, and
 * every class in the chain implements Serializable.
 */
package com.zenvoro.kkh.evaluate.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PublishEvaluateBean implements Serializable {

    /**
     * Both strings start empty instead of null, so they keep that value if the reply omits them.
     */
    public String code = "";
    public String msg = "";
    public DataBean data;

    public class DataBean implements Serializable {

        public long completeTime;
        public SnapShoot snapshoot;
        /**
         * Each integer key maps to its own list of tags.
         */
        public Map<Integer, List<TagBean>> tagMap;
        public int contentMaxLength;

        public class SnapShoot implements Serializable {

            /**
             * The snapshot pairs the product's details with a single image record.
             */
            public SnapShootProduct snapshootProduct;
            public ImageBean image;

            public class SnapShootProduct implements Serializable {

                public int snapshootProductId;
                public int favoriteQuantity;
                public int commentQuantity;
                public int categoryId;
                public long createTime;
                public String brand;
                public long modifyTime;
                public int productId;
                public int userId;
                public String productName;
                public float postage;
                public String description;
                public String size;
                public int status;
                public int freePostage;
                public float originalPrice;
                public float currentPrice;
                public String categoryName;
            }

            public class ImageBean implements Serializable {

                public int imageId;
                public int snapshootProductId;
                public String url;
                public long createTime;
                public long expireTime;
            }
        }

        public class TagBean implements Serializable {

            public int id;
            public String name;
            public String icon;
        }
    }
}
