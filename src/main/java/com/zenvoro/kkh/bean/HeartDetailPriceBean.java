/*
 * Declares an empty class with no fields and no behavior.
 */
package com.zenvoro.kkh.bean;

public class HeartDetailPriceBean {
}
