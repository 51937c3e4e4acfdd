/*
 * Payload of the follow feed. It carries the list of feed entries and the list of banners, and is
 * Serializable so it can be passed in an Intent or Bundle. Gson reads the entries from the JSON
 * key "moments" and the banners by the field name.
 */
package com.zenvoro.kkh.focus.new2.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FollowProductBean implements Serializable {
    private static final long serialVersionUID = 9058209552857521368L;
    @SerializedName("moments")
    @Expose
    private List<TotalDynamicBean> totalDynamics;
    private List<BannersBean> banners;

    public List<TotalDynamicBean> getTotalDynamics() {
        return totalDynamics;
    }

    public void setTotalDynamics(List<TotalDynamicBean> totalDynamics) {
        this.totalDynamics = totalDynamics;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    @Override
    public String toString() {
        return "FollowProductBean{" +
                "totalDynamics=" + totalDynamics +
                ", banners=" + banners +
                '}';
    }
}
