/*
 * Serializable model of one moment in the feed, with its text, cover, counters, images, attached
 * products and the users who liked it. Only likes, lType and likeUsers have setters, so code can
 * change the like state and the like list on an existing object while every other field stays as
 * received.
 */
package com.zenvoro.kkh.focus.new2.model;

import com.zenvoro.kkh.bean.ImageBean;

import java.io.Serializable;
import java.util.List;

/**
 * 一条动态（JSON 中的 "moment"）。source 1：普通动态，2：上新动态；lType 1：已赞；mType 1：精选；
 * topType 1：置顶。pic 为动态的封面图。
 */
public class DynamictBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private int userId;
    /**
     * Values 1 and 2 match BaseDynamictBean style 1 and 2 for normal and new-item moments.
     */
    private int source;
    private String content;
    private String pic;
    private long createTime;
    private int pageView;
    private int likes;
    private int comments;
    /**
     * lType and likes are separate fields and neither setter updates the other, so a like toggle
     * sets both, e.g. lType 1 together with likes going from 4 to 5.
     */
    private int lType;
    private int mType;
    private int topType;
    private List<ImageBean> images;
    private List<ProductDetailBean> products;
    /**
     * setLikeUsers replaces the whole list, and the getter returns the stored list itself.
     */
    private List<UserBean> likeUsers;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public int getSource() {
        return source;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getPageView() {
        return pageView;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getComments() {
        return comments;
    }

    public int getlType() {
        return lType;
    }

    public void setlType(int lType) {
        this.lType = lType;
    }

    public int getmType() {
        return mType;
    }

    public int getTopType() {
        return topType;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public List<ProductDetailBean> getProducts() {
        return products;
    }

    public List<UserBean> getLikeUsers() {
        return likeUsers;
    }

    public void setLikeUsers(List<UserBean> likeUsers) {
        this.likeUsers = likeUsers;
    }
}
