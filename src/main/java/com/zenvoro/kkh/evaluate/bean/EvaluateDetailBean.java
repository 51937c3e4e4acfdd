/*
 * Holds the parsed evaluation-detail response. DataBean carries a completion time, a content
 * length limit, a product snapshot and the review list, and each review reuses the evaluation-list
 * item type. Every class exposes getters only, so values come from whatever populates the fields.
 */
package com.zenvoro.kkh.evaluate.bean;

import com.zhy.http.okhttp.bean.BaseBean;

import java.util.List;

/**
 * 评价详情：订单完成时间、商品快照和首评及追评列表
 */
public class EvaluateDetailBean extends BaseBean {

    /**
     * Stays null unless the response sets it, like every reference field here, while numeric
     * fields default to 0.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long completeTime;
        private int contentMaxLength;
        private SnapshootBean snapshoot;
        private List<ReviewListBean> reviewList;

        public long getCompleteTime() {
            return completeTime;
        }

        public int getContentMaxLength() {
            return contentMaxLength;
        }

        public SnapshootBean getSnapshoot() {
            return snapshoot;
        }

        public List<ReviewListBean> getReviewList() {
            return reviewList;
        }

        /**
         * 一条评价，与评价列表中的条目相同（含 UserBean、ImageListBean、ReplyListBean）
         */
        public static class ReviewListBean extends EvaluateListBean.DataBean {
        }

        /**
         * Either part may be null when the response omits it, so callers reaching for the image
         * URL or price must check each level.
         */
        public static class SnapshootBean {
            private ImageBean image;
            private SnapshootProductBean snapshootProduct;

            public ImageBean getImage() {
                return image;
            }

            public SnapshootProductBean getSnapshootProduct() {
                return snapshootProduct;
            }

            public static class ImageBean {
                private String url;

                public String getUrl() {
                    return url;
                }
            }

            public static class SnapshootProductBean {
                private int productId;
                private int userId;
                private String brand;
                private String categoryName;
                private float currentPrice;

                public int getProductId() {
                    return productId;
                }

                public int getUserId() {
                    return userId;
                }

                public String getBrand() {
                    return brand;
                }

                public String getCategoryName() {
                    return categoryName;
                }

                public float getCurrentPrice() {
                    return currentPrice;
                }
            }
        }
    }
}
