/*
 * Plain product summary fields; PublishProductResultBean carries one as productCoverVO.
 */
package com.zenvoro.kkh.bean;

public class ProductCoverBean {
    public String brand;
    public String category;
    public String cover;
    public int id;
}
