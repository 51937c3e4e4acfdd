/*
 * Holds one public list field, toList, of hot product details.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

/**
 * 搜索商品的结果列表
 */
public class ResultsBean {
    public List<HotProduct.HotProductsDetail> toList;
}
