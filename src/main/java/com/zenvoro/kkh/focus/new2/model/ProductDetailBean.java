/*
 * Serializable model of one product shown inside a moment: id, name, cover image and price. The
 * price is a float, so amounts are not exact decimals.
 */
package com.zenvoro.kkh.focus.new2.model;

import java.io.Serializable;

/**
 * 动态中的商品
 */
public class ProductDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int productId;
    private String name;
    private String cover;
    private float price;

    public int getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public float getPrice() {
        return price;
    }
}
