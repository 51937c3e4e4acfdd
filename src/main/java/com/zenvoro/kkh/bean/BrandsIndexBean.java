package com.zenvoro.kkh.bean;

public class BrandsIndexBean {

    public int index = 0;
    public String key = "";// 索引指示 取搜索结果对应字母或者 热门
}
