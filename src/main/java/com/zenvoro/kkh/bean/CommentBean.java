/*
 * Comment list response; each comment has an id, its author as a PersonBean, the text and a
 * creation time.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：留言bean
 */

public class CommentBean implements Serializable{

    public String code;
    public String msg;
    public List<CommentDetailBean> list;

    public static class CommentDetailBean implements Serializable {
        public int id;
        public PersonBean user;
        public String content;
        public long createTime;
    }
}
