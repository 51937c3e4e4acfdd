/*
 * One entry of the follow feed. It pairs the posting user with the post itself, which Gson reads
 * from the JSON key "moment". It adds a banner field beside the fields it inherits from
 * BaseDynamictBean, and is Serializable so entries can travel in Intents.
 */
package com.zenvoro.kkh.focus.new2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TotalDynamicBean extends BaseDynamictBean implements Serializable {
    private static final long serialVersionUID = 9158190539701392034L;
    private UserBean user;
    @SerializedName("moment")
    private DynamictBean dynamict;
    /**
     * No SerializedName here, so Gson fills this only from a JSON key named exactly bannerBean;
     * toString leaves it out.
     */
    private BannersBean bannerBean;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public DynamictBean getDynamict() {
        return dynamict;
    }

    public void setDynamict(DynamictBean dynamict) {
        this.dynamict = dynamict;
    }

    public BannersBean getBannerBean() {
        return bannerBean;
    }

    public void setBannerBean(BannersBean bannerBean) {
        this.bannerBean = bannerBean;
    }

    @Override
    public String toString() {
        return "TotalDynamicBean{" +
                "user=" + user +
                ", dynamict=" + dynamict +
                '}';
    }
}
