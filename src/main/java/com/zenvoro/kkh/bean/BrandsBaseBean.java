/*
 * Strings for brand search display, each starting as the empty string.
 */
package com.zenvoro.kkh.bean;

/*
* 品牌搜索展示用的基础bean
 */
public class BrandsBaseBean {
    public String searchName = "";
    public String totalName = "";
    public String indexName = "";
}
