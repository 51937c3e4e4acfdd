package com.zenvoro.kkh.bean;

import java.io.Serializable;

/**
 * Flat product row with two float prices, public and Serializable, with no checks.
 */
public class ProductListBean implements Serializable {

    public String cover;
    public String name;
    public String brand;
    public String category;
    public String size;
    public int id;
    public float originalPrice;
    public float price;
}
