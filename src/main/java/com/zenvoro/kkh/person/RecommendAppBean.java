/*
 * Plain holder of seven public fields with no methods or logic.
 */
package com.zenvoro.kkh.person;

public class RecommendAppBean {
    public String name;
    public String description;
    public int type;
    public int id;
    public String url;
    public int ranking;
    public String icon;
}
