/*
 * Generic response holder with a code, a message, a single typed result and a list of results.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class BaseResultBean<T> {
    public String code;
    public String msg;
    public T result;
    public List<T> data;
}
