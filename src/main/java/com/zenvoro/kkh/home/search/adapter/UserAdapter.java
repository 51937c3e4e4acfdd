/*
 * Fills a list of user search results, one row per PersonBean, and lets the viewer follow or
 * unfollow each user from its row. getView draws rows from the beans in mList; setData replaces
 * that list and addAll appends to it. A tap on the follow button goes to attentionUser, which
 * sends the request and, on success, flips the bean's follow flag and redraws so getView shows the
 * new button image.
 */
package com.zenvoro.kkh.home.search.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.PersonBean;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends BaseAdapter {
	private List<PersonBean> mList;
	private Activity mContext;

	public UserAdapter(Activity context) {
		mContext = context;
		mList = new ArrayList<PersonBean>();

	}

	/**
	 * Swaps in the caller's list itself rather than a copy, so later addAll or clear calls change
	 * that same list.
	 */
	public void setData(List<PersonBean> list) {
		try {
			mList = list;
		} catch (Exception e) {
			mList = new ArrayList<PersonBean>();
		}
		this.notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public PersonBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_user, null);
		}
		SimpleDraweeView userPhoto = (SimpleDraweeView) ViewHolder.getInstance().get(convertView, R.id.user_photo);
		final ImageView iv_attention = (ImageView) ViewHolder.getInstance().get(convertView, R.id.iv_attention);
		TextView userName = (TextView) ViewHolder.getInstance().get(convertView, R.id.user_name);
		ImageView masterIV = (ImageView) ViewHolder.getInstance().get(convertView, R.id.masterIV);

		// Avatars ending in "=avatar" get an empty URI instead of a scaled "100w" image URL.
		if(!mList.get(position).headpic.endsWith("=avatar")){
			String url = FileUtils.scaleImageUrl(mList.get(position).headpic, "100w");
			userPhoto.setImageURI(Uri.parse(url));
		}else {
			userPhoto.setImageURI(Uri.parse(""));
		}
		TextUtilsKK.setTextGradient(userName,mList.get(position).nickname,mList.get(position).signinCount);
		// Only a vType of 1 shows the masterIV badge; any other value hides it.
		if(mList.get(position).vType==1){
			masterIV.setVisibility(View.VISIBLE);
		}else{
			masterIV.setVisibility(View.GONE);
		}
        //如果是自己就隐藏
		if(mList.get(position).userId==PreferenceUtils.getInstance().readNewUserInfo().userId){
			iv_attention.setVisibility(View.GONE);
		}else {
			if(!mList.get(position).follow) {
				iv_attention.setVisibility(View.VISIBLE);
				iv_attention.setImageResource(R.drawable.btn_follow);
			}else{
				iv_attention.setVisibility(View.VISIBLE);
				iv_attention.setImageResource(R.drawable.btn_followed);
			}
		}




		// Rows are recycled, so the listener is set again on every bind to point at this row's
		// position and not an earlier one.
		iv_attention.setOnClickListener(v -> attentionUser(position));
		return convertView;
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}
	private void attentionUser(final int position) {
		// The request is sent only when showGoLoginDialog returns false.
		if (!InteractionUtil.getInstance().showGoLoginDialog(mContext)) {
			// The bean is taken before the request, so the callback updates that object even if
			// mList is replaced meanwhile.
			final PersonBean bean = mList.get(position);
			if (!bean.follow ) {
				// Only following sends this tracking hit; unfollowing sends none.
				PhoneUtils.KKHCustomHitBuilder("search_result_focus", 0, "首页－搜索－搜索结果",  "搜索结果_关注", "首页－搜索", null);
				InteractionUtil.getInstance().attentionUser("" + bean.userId, result->{
					if (GsonUtil.checkForSuccess(result)) {
						bean.follow = true;
						notifyDataSetChanged();
					} else {
						ToastUtil.showToastText(GsonUtil.getMsg(result));
					}
				});
			} else {
				InteractionUtil.getInstance().cancelAttention("" + bean.userId, result->{
					if (GsonUtil.checkForSuccess(result)) {
						bean.follow = false;
						notifyDataSetChanged();
					} else {
						ToastUtil.showToastText(GsonUtil.getMsg(result));
					}
				});
			}
		}

	}

	public void addAll(List<PersonBean> list) {

		mList.addAll(list);
		notifyDataSetChanged();
	}
}
