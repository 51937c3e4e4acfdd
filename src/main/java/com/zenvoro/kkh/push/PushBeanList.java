/*
 * Serializable holder for the offline reminder config from the server; its constructor starts all
 * three lists empty, which defaultSet's size checks and add calls rely on.
 */
package com.zenvoro.kkh.push;

import com.zenvoro.kkh.bean.PushBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PushBeanList implements Serializable {

	public String code = "";
	public String msg = "";
	public long createTime = 0;
	public List<PushBean> loadedPushBeanList;
	public List<PushBean> unLoadPushBeanList;
	public List<PushBean> eventPushBeanList;
	public PushBeanList()
	{
		loadedPushBeanList = new ArrayList<PushBean>();
		unLoadPushBeanList = new ArrayList<PushBean>();
		eventPushBeanList = new ArrayList<PushBean>();
	}
}
