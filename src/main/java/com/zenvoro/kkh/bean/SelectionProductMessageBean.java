package com.zenvoro.kkh.bean;

import java.util.List;

/**
 * One page of the editors' choice feed, read by HomeFragmentPre.
 */
public class SelectionProductMessageBean {

	public List<SelectionProductMessageDetail> list;
}
