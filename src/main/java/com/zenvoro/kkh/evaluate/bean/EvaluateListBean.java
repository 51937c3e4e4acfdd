/*
 * Models the response listing the evaluations a user received: data holds one DataBean per
 * evaluation, pairing its author with the text, star level, counters, tag text, images and seller
 * replies. Every class here has private fields and getters only, with no setters, so the objects
 * are read-only once filled in.
 */
package com.zenvoro.kkh.evaluate.bean;

import com.zenvoro.kkh.bean.UserLevel;
import com.zhy.http.okhttp.bean.BaseBean;

import java.util.List;

/**
 * 用户收到的评价列表。bizId 为评价详情的 id；level 为星级；leftReplyTimes/leftReviewTimes 为剩余的
 * 回复/追评次数；tagContent 为标签的 JSON 数组文本；replyList 为卖家回复。
 */
public class EvaluateListBean extends BaseBean {

    /**
     * One entry per evaluation; it stays null unless the response supplies it, so check it before
     * iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int bizId;
        private UserBean user;
        private long createTime;
        private String content;
        private int level;
        private int reviewedTimes;
        private int leftReplyTimes;
        private int leftReviewTimes;
        /**
         * Raw JSON array text, not parsed here; each element becomes an EvaluateDetailLabelBean
         * when parsed elsewhere.
         */
        private String tagContent;
        private List<ImageListBean> imageList;
        /**
         * Seller replies, each carrying its own text and its own list of images.
         */
        private List<ReplyListBean> replyList;

        public int getId() {
            return id;
        }

        public int getBizId() {
            return bizId;
        }

        public UserBean getUser() {
            return user;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        public int getLevel() {
            return level;
        }

        public int getReviewedTimes() {
            return reviewedTimes;
        }

        public int getLeftReplyTimes() {
            return leftReplyTimes;
        }

        public int getLeftReviewTimes() {
            return leftReviewTimes;
        }

        public String getTagContent() {
            return tagContent;
        }

        public List<ImageListBean> getImageList() {
            return imageList;
        }

        public List<ReplyListBean> getReplyList() {
            return replyList;
        }

        public static class UserBean {
            private int userId;
            private String headpic;
            private String nickname;
            private int vType;
            /**
             * Reuses the app-wide UserLevel type rather than a nested bean, unlike the other user
             * fields.
             */
            private UserLevel level;

            public int getUserId() {
                return userId;
            }

            public String getHeadpic() {
                return headpic;
            }

            public String getNickname() {
                return nickname;
            }

            public int getVType() {
                return vType;
            }

            public UserLevel getLevel() {
                return level;
            }
        }

        /**
         * This ImageListBean and ReplyListBean.ImageListBean are separate nested classes with the
         * same single url field, so a list of one cannot be assigned to a list of the other.
         */
        public static class ImageListBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }

        public static class ReplyListBean {
            private String content;
            private List<ImageListBean> imageList;

            public String getContent() {
                return content;
            }

            public List<ImageListBean> getImageList() {
                return imageList;
            }

            /**
             * Same shape as the outer ImageListBean, but a distinct type; reply images use this
             * one.
             */
            public static class ImageListBean {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
