/*
 * Integer codes for product categories, shared as plain static constants.
 */
package com.zenvoro.kkh.camera;

public class ProductClassify {

    public static final int CLOTHES = 1;
    public static final int SHOES = 2;
    public static final int BAG = 3;
    public static final int JEWELRY = 4;
    public static final int COSMETIC = 67;

}
