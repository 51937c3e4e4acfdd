/*
 * Read-only holder for one gift coupon: an int color code plus title, description, value and
 * function strings. There are no setters, so the fields are filled directly from outside.
 */
package com.zenvoro.kkh.bean;

/**
 * 新人礼包中的一张卡券，color 对应卡片背景 card_{color}
 */
public class GiftBean {

    private int color;
    private String title;
    private String description;
    private String value;
    private String function;

    public int getColor() {
        return color;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getValue() {
        return value;
    }

    public String getFunction() {
        return function;
    }
}
