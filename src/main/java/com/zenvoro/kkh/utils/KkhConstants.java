package com.zenvoro.kkh.utils;

/**
 * 标志值常量
 */
public class KkhConstants {
    public static final int TYPE_DEALER_Y = 1;  //Y
    public static final int TYPE_DEALER_N = 0;  //N

    //收益
    //收益(0 : 未确认收益, 1 : 已确认收益, 2: 漏掉收益)
    public static final int INCOME_ING = 0;
    public static final int INCOME_DONE = 1;
    public static final int INCOME_MISS = 2;

}
