/*
 * Feeds a sticky-header list where every entry gets its own header plus one body row. getView
 * binds the entry into a HomeFragmentItem that shares this adapter's presenter, while
 * getHeaderView shows the user's avatar, nickname and either a follow or a followed button.
 * Tapping a button posts the user id through MyhttpUtils; on success the entry's follow flag flips
 * and notifyDataSetChanged redraws the header with the other button. Data arrives through setData
 * or addAllItem, and neither of them notifies the list.
 */
package com.zenvoro.kkh.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.SelectionProductMessageDetail;
import com.zenvoro.kkh.home.presenter.HomeFragmentPre;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.ViewHolder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class HomeAdapter extends BaseAdapter implements StickyListHeadersAdapter{
	
	/**
	 * Starts as an empty list so getCount returns 0 before any data arrives.
	 */
	private List<SelectionProductMessageDetail> mList;
	private LayoutInflater mInflater;
	private Activity mContext;
	private HomeFragmentPre homeFragmentPre;
	
	
	public HomeAdapter(Activity context,HomeFragmentPre homeFragmentPre) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = new ArrayList<SelectionProductMessageDetail>();
		this.homeFragmentPre = homeFragmentPre;
	}
	
	/**
	 * Keeps the caller's list object itself, so a later addAllItem appends into that same list;
	 * the caller must call notifyDataSetChanged to redraw.
	 */
	public void setData(List<SelectionProductMessageDetail> mList){
		this.mList = mList;
	}
	
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SelectionProductMessageDetail getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SelectionProductMessageDetail detail = mList.get(position);
		// Every body row is a HomeFragmentItem, so a recycled convertView can be cast directly and
		// just rebound through freshView.
		if(convertView == null){
			convertView = new HomeFragmentItem(mContext,homeFragmentPre);
		}
		HomeFragmentItem view = (HomeFragmentItem) convertView;
		view.freshView(detail);
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		final SelectionProductMessageDetail detail = mList.get(position);
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.seller_message, parent,false);
		}
		// Sub-views are fetched through ViewHolder on every bind; the header expects detail.user
		// to be set, since avatar, name and follow state all come from it.
		RelativeLayout relativeLayout = ViewHolder.get(convertView, R.id.seller);
		relativeLayout.setVisibility(View.VISIBLE);
		CircleImageView userPhoto = ViewHolder.get(convertView, R.id.user_photo);
		// Reset to the placeholder before loading so a reused header does not keep the previous
		// user's avatar while the new one loads.
		userPhoto.setImageResource(R.drawable.kkh_photo);
		ImageLoader.getInstance().displayImage(detail.user.headpic, userPhoto);
		
		TextView userName = ViewHolder.get(convertView, R.id.user_name);
		View attention = ViewHolder.get(convertView, R.id.attention);
		View haved_attention = ViewHolder.get(convertView, R.id.haved_attention);
		userName.setText(detail.user.nickname);
		// Exactly one of the two buttons is shown, chosen by user.follow; its listener is set on
		// each bind so it acts on this row's detail, not a recycled one.
		if (!detail.user.follow) {
			attention.setVisibility(View.VISIBLE);
			haved_attention.setVisibility(View.GONE);
			
			attention.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					attentionUser(detail);
					
				}
			});
		}else {
			haved_attention.setVisibility(View.VISIBLE);
			attention.setVisibility(View.GONE);
			
			haved_attention.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//关注以后，显示的是已经关注
					cancelAttention(detail);
				}
			});
		}
		
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Returning the position gives every entry a distinct header id, so each item gets its own
		// sticky header.
		return position;
	}
	
	public void addAllItem(List<SelectionProductMessageDetail> list){
		// Appends without notifying; the caller must call notifyDataSetChanged for the new rows to
		// appear.
		mList.addAll(list);
	}
	
	//关注用户
		private void attentionUser(final SelectionProductMessageDetail detail) {
			// Follows the user by posting user.userId to the follow endpoint; follow becomes true
			// and the list refreshes only after a successful response, and a failed request
			// changes nothing.
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", detail.user.userId+"");
			MyhttpUtils utils = MyhttpUtils.getInstance(mContext);
			utils.loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/follow", params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					detail.user.follow =true;
					notifyDataSetChanged();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		}
		
		//取消关注用户
		private void cancelAttention(final SelectionProductMessageDetail detail){
			// Unfollows the same way against the unfollow endpoint, setting follow back to false
			// only when the request succeeds.
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", detail.user.userId+"");
			MyhttpUtils utils = MyhttpUtils.getInstance(mContext);
			utils.loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/unfollow", params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					detail.user.follow = false;
					notifyDataSetChanged();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		}

}
