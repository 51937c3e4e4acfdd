/*
 * Wraps the publish response so the new evaluation's id is reached as
 * getData().getReview().getId(); each level stays null if the response leaves it out.
 */
package com.zenvoro.kkh.evaluate.bean;

import com.zhy.http.okhttp.bean.BaseBean;

/**
 * 发布评价的返回，data.review.id 为新评价的 id
 */
public class PublishEvaluateSuccessBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ReviewBean review;

        public ReviewBean getReview() {
            return review;
        }

        public static class ReviewBean {
            private int id;

            public int getId() {
                return id;
            }
        }
    }
}
