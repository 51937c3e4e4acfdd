package com.zenvoro.kkh.message.bean;

import com.zenvoro.kkh.bean.MomentBean;

/**
 * 一条动态消息（评论或点赞）。sender 为发出者，moment 为被评论/点赞的动态；评论时 commentId 为该评论，
 * replyNickName 为被回复的人（为空则不是回复）
 */
public class DynamicMsgContent {

    private int id;
    private int commentId;
    private String content;
    private String replyNickName;
    private long createTime;
    private SenderBean sender;
    private MomentBean moment;

    public int getId() {
        return id;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getReplyNickName() {
        return replyNickName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public SenderBean getSender() {
        return sender;
    }

    public MomentBean getMoment() {
        return moment;
    }

    public static class SenderBean {
        private int id;
        private String headpic;
        private String nickname;

        public int getId() {
            return id;
        }

        public String getHeadpic() {
            return headpic;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
