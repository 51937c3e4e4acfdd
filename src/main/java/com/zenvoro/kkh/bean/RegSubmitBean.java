/*
 * Holds failed and successful counts, regMore, a regAble flag and a list of RegedVOList items,
 * alongside code and msg.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class RegSubmitBean {

    public String code;
    public String msg;
    public int failNum;
    public int regMore;
    public int successNum;
    public boolean regAble;
    public List<RegedVOList> regedVOList;

    public static class RegedVOList {

        public int productId;
        public String cover;
        public String brand;
        public String categoryName;
        public float currentPrice;
        /**
         * This field is named originPrice, unlike originalPrice in the other product beans.
         */
        public float originPrice;
        public String status;
        public String size;
    }
}
