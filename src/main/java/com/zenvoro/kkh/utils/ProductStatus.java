/*
 * Constant holder for product status codes; it cannot be instantiated.
 */
package com.zenvoro.kkh.utils;

public class ProductStatus
{
    private ProductStatus(){}
    public static final int  STATUS_SOLD = 4;//已被购买

}
