/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenvoro.kkh.bean;

public class ImageListBean {
}
