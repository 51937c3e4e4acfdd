/*
 * Brand list response: status code, message and brand names as strings.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class BrandsBean {
    public String code;
    public String msg;
    public List<String> list;
}
