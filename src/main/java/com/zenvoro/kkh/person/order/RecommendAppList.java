/*
 * Holds a response code, a message and a list of recommended-app entries.
 */
package com.zenvoro.kkh.person.order;

import com.zenvoro.kkh.person.RecommendAppBean;

import java.util.List;

public class RecommendAppList {


    	public String code;
    	public String msg;
    	public List<RecommendAppBean> list;

}
