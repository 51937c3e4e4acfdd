/*
 * Models a moment's comment list: data.momentComment holds one MomentCommentBean per comment,
 * pairing the comment itself with its sender and, for replies, the user replied to. All fields are
 * read through getters only.
 */
package com.zenvoro.kkh.focus.new2.model;

import com.zhy.http.okhttp.bean.BaseBean;

import java.util.List;

/**
 * 动态的评论列表。comment.parentId 为 0 是评论，否则是对 receiverUser 的回复
 */
public class DynamicDetailCommentBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MomentCommentBean> momentComment;

        public List<MomentCommentBean> getMomentComment() {
            return momentComment;
        }

        public static class MomentCommentBean {
            private CommentBean comment;
            private CommentUserBean senderUser;
            /**
             * Only meaningful for replies, so check comment.parentId before reading it.
             */
            private CommentUserBean receiverUser;

            public CommentBean getComment() {
                return comment;
            }

            public CommentUserBean getSenderUser() {
                return senderUser;
            }

            public CommentUserBean getReceiverUser() {
                return receiverUser;
            }

            public static class CommentBean {
                private int id;
                /**
                 * Compare with 0, not with id, to tell the two cases apart, e.g. parentId 0 is a
                 * comment and parentId 57 is a reply.
                 */
                private int parentId;
                private String content;
                /**
                 * Held as a long so large timestamp values do not overflow an int.
                 */
                private long addTime;

                public int getId() {
                    return id;
                }

                public int getParentId() {
                    return parentId;
                }

                public String getContent() {
                    return content;
                }

                public long getAddTime() {
                    return addTime;
                }
            }

            /**
             * Sender and receiver share this one shape, so both sides expose the same avatar,
             * nickname, vType and signinCount fields.
             */
            public static class CommentUserBean {
                private int userId;
                private String headpic;
                private String nickname;
                private int vType;
                /**
                 * Kept as a plain int from the response and shown as is; nothing here derives or
                 * updates it.
                 */
                private int signinCount;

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

                public int getSigninCount() {
                    return signinCount;
                }
            }
        }
    }
}
