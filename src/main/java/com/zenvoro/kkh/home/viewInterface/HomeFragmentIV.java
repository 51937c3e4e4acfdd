/*
 * Callbacks the home presenter relies on: the hosting Activity, first or further pages of items,
 * ending indicators, redrawing after in-place changes, and the user at a position.
 */
package com.zenvoro.kkh.home.viewInterface;

import android.app.Activity;

import com.zenvoro.kkh.bean.PersonBean;
import com.zenvoro.kkh.bean.SelectionProductMessageDetail;

import java.util.List;

public interface HomeFragmentIV {

	public void setRefresh(boolean refreshBoolean);
	
	public void setData(List<SelectionProductMessageDetail> data);
	
	public void addAllItem(List<SelectionProductMessageDetail> list);
	
	public void loadComplete();
	
	public Activity getContext();
	
	public  void notityDataSetChanged();

	/**
	 * 获取指定position对应的user
	 */
    public PersonBean getItemUser(int position);
    
}
