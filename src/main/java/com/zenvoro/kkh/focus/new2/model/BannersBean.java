/*
 * Serializable model of one banner in the follow feed: id, name, picture, target url, share url,
 * the weixin, friends and sina strings, and the slot it is inserted at.
 */
package com.zenvoro.kkh.focus.new2.model;

import java.io.Serializable;

/**
 * 关注流中的 banner，seat 为插入的位置（从 1 开始）
 */
public class BannersBean implements Serializable {
    /**
     * A fixed version id keeps serialized banners readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private String pic;
    private String url;
    private String weixin;
    private String friends;
    private String sina;
    private String shareUrl;
    /**
     * One-based, e.g. seat 3 means two entries come before the banner.
     */
    private int seat;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getFriends() {
        return friends;
    }

    public String getSina() {
        return sina;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getSeat() {
        return seat;
    }
}
