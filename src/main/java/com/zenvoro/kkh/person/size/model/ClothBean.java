/*
 * Holds the user's sizes split into three slots, each a ClothSizeBean.ResultBean that
 * JsonUtils.handlerData fills by template id; any slot may stay null. Being Serializable lets it
 * be put into an Intent or Bundle.
 */
package com.zenvoro.kkh.person.size.model;

import java.io.Serializable;

/**
 * 用户设置的cloth
 */
public class ClothBean implements Serializable {

    public static final String FLAG = "cloth";

    private ClothSizeBean.ResultBean cloth;
    private ClothSizeBean.ResultBean tourse;
    private ClothSizeBean.ResultBean shoes;

    public ClothSizeBean.ResultBean getCloth() {
        return cloth;
    }

    public void setCloth(ClothSizeBean.ResultBean cloth) {
        this.cloth = cloth;
    }

    public ClothSizeBean.ResultBean getTourse() {
        return tourse;
    }

    public void setTourse(ClothSizeBean.ResultBean tourse) {
        this.tourse = tourse;
    }

    public ClothSizeBean.ResultBean getShoes() {
        return shoes;
    }

    public void setShoes(ClothSizeBean.ResultBean shoes) {
        this.shoes = shoes;
    }

    @Override
    public String toString() {
        return "ClothBean{" +
                "cloth=" + cloth +
                ", tourse=" + tourse +
                ", shoes=" + shoes +
                '}';
    }
}
