/*
 * Holds a comment thread: each entry in comments pairs a root comment and its author with a list
 * of replies, and each reply pairs its own comment body with its author. Every nested class here
 * is an inner (non-static) class, so building one with new needs an enclosing instance.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;
import java.util.List;

public class HeartDetailCommentsBean implements Serializable{

    public String code = "";
    public String msg = "";
    public List<CommentsBean> comments;

    public class CommentsBean implements Serializable{

        /**
         * Starts at -1, so an entry whose rootId was never set reads as -1. RootCommentBean
         * carries a separate rootId of type long.
         */
        public int rootId = -1;

        public RootCommentBean rootComment;
        public List<RepliesBean> replies;

        /**
         * Serializing a root comment also writes its hidden reference to the enclosing
         * CommentsBean, which works only because every enclosing class here implements
         * Serializable.
         */
        public class RootCommentBean implements Serializable {
            public long rootId;

            public RootComment comment;
            public RootUser user;

            public class RootComment implements Serializable {
                /**
                 * id stays -1 and both times stay 0 until filled, so those values mark an unset
                 * comment.
                 */
                public int id = -1;
                public String content = "";
                /**
                 * 约定售价
                 */
                public long bidPrice;
                public long createTime = 0;

                public long lastReplyTime = 0;
                /**
                 * bid goes with bidPrice; ReplyComment repeats the same pair, so a change to one
                 * shape usually belongs in both.
                 */
                public boolean bid;

                public List<String> commentImg;
            }

            public class RootUser implements Serializable {
                public int userId = -1;
                public String headpic = "";
                public String nickname = "";
                public boolean follow = false;
                public int vType = 0;

                public UserLevel level;

                public int signinCount;

            }
        }
        public class RepliesBean implements Serializable {
            public ReplyComment comment;
            public ReplyUser user;

            public class ReplyComment implements Serializable {

                public int id = -1;
                public String content = "";
                public long createTime = 0;

                public long lastReplyTime = 0;
                public boolean bid;
                public long bidPrice;
                public List<String> commentImg;
            }

            public class ReplyUser implements Serializable {
                public int userId = -1;
                public String headpic = "";
                public String nickname = "";
                public boolean follow = false;
                public int vType = 0;

                public UserLevel level;
                public int signinCount;
            }
        }
    }
}
