/*
 * Backs a list of return-reason entries with ReturnDetailListItem views. setData stores the list
 * together with userId, type, number and status. getView passes these four values unchanged to
 * every row's freshView, along with that row's bean, and views are created only when no recycled
 * one is supplied.
 */
package com.zenvoro.kkh.person.order.returned;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvoro.kkh.bean.ReturnDetailBean;

import java.util.ArrayList;
import java.util.List;

public class ReturnDetailAdapter extends BaseAdapter {
	private Context mContext;
	private List<ReturnDetailBean.ReturnReasonListBean> mList;
	private int type;
	private int userId;
	private long number;
	private int status;
	public ReturnDetailAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<>();
	}

	public void setData(List<ReturnDetailBean.ReturnReasonListBean> list,int userId,int type,long number,int status) {
		mList = list;
		notifyDataSetChanged();
		this.type = type;
		this.userId = userId;
		this.number = number;
		this.status = status;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ReturnDetailBean.ReturnReasonListBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReturnDetailBean.ReturnReasonListBean mReturnReasonListBean = mList.get(position);
		if (convertView == null) {
			// Only this view type is ever created here, so the cast below holds for recycled views
			// too.
			convertView = new ReturnDetailListItem(mContext);
		}
		((ReturnDetailListItem) convertView).freshView(mReturnReasonListBean,userId,type,number,status);
		return convertView;
	}
}
