/*
 * Backs a list of blacklisted users. Each row shows an avatar, a nickname with a gradient and a
 * checkable button. Tapping the button sends a remove or add request depending on the checked
 * state. When the request answers, the bean's isBlack flag is flipped and the list is redrawn.
 * Tapping the avatar opens that user's wardrobe screen.
 */
package com.zenvoro.kkh.person.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.PersonBean;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class BlackListAdapter extends BaseAdapter {
	private Context context;
	private List<PersonBean> list;
	
	public BlackListAdapter(Context context) {
		this.context = context;
		list = new ArrayList<PersonBean>();
	}
	
	/**
	 * Null or empty input clears the current rows. Otherwise the adapter takes over the caller's
	 * list object itself, so a later addData appends into that same list.
	 */
	public void setData(List<PersonBean> list) {
		if (KKUtils.listIsEmpty(list)) {
			this.list.clear();
			notifyDataSetChanged();
		} else {
			this.list = list;
			notifyDataSetChanged();
		}
	}

	/**
	 * Null input is ignored. Non-null items are appended after the existing rows.
	 */
	public void addData(List<PersonBean> list) {
		if (list != null) {
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}


	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so an id follows the row slot and not the user.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHold viewHold;
		// Rows are recycled: a new row caches its child views in a ViewHold stored as the view's
		// tag, and a reused row takes them back from the tag.
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_black_list, null);
			viewHold.userHeadIV = (SimpleDraweeView) convertView.findViewById(R.id.userHeadIV);
			viewHold.userNameTV = (TextView) convertView.findViewById(R.id.userNameTV);
			viewHold.commitCTV = (CheckedTextView) convertView.findViewById(R.id.commitCTV);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		KKLogUtils.e("SimpleDraweeView");
        // A missing avatar falls back to the bundled placeholder; otherwise the URL is requested
        // at the "100w" scaled size.
        if (!TextUtils.isEmpty(list.get(position).headpic)) {
            viewHold.userHeadIV.setImageURI(Uri.parse(FileUtils.scaleImageUrl(list.get(position).headpic, "100w")));
        } else {
            viewHold.userHeadIV.setImageResource(R.drawable.kkh_photo);
        }

		TextUtilsKK.setTextGradient(viewHold.userNameTV, list.get(position).nickname, list.get(position).signinCount);
		// Checked means the user is blacklisted: the label then offers removal ("移出黑名单"), and
		// unchecked shows "已移出".
		viewHold.commitCTV.setChecked(list.get(position).isBlack);
		final PersonBean bean = list.get(position);
		// Records which bean this recycled row currently shows. Response callbacks compare against
		// it before touching the button, because the row may have been rebound to another user by
		// then.
		viewHold.bean = bean;

		if (list.get(position).isBlack) {
			viewHold.commitCTV.setText("移出黑名单");
		} else {
			viewHold.commitCTV.setText("已移出");
		}
		RxViewUtil.clickEvent(viewHold.commitCTV, () -> {
			// A checked button means the user is still blacklisted, so the tap sends a remove
			// request; an unchecked one sends an add request.
			if (viewHold.commitCTV.isChecked()){
				PhoneUtils.KKHSimpleHitBuilder("我的黑名单_移除黑名单", "我的黑名单");
				NewInteractionUtils.removeBlack(bean.userId,response -> {
					// The bean is flipped whether or not the row still shows it, and
					// notifyDataSetChanged then redraws the rows from the beans.
					bean.isBlack = !bean.isBlack;
					if (viewHold.bean == bean) {
						viewHold.commitCTV.toggle();
						viewHold.commitCTV.setText("已移出");
					}
					notifyDataSetChanged();
				});
            }else{
				PhoneUtils.KKHSimpleHitBuilder("我的黑名单_加入黑名单", "我的黑名单");
				NewInteractionUtils.addBlack(bean.userId,response -> {
					bean.isBlack = !bean.isBlack;
					if (viewHold.bean == bean) {
						viewHold.commitCTV.toggle();
						viewHold.commitCTV.setText("移出黑名单");
					}
					notifyDataSetChanged();
				});
			}
		});
		viewHold.userHeadIV.setOnClickListener(view -> {
            // The user is looked up in the list at click time, using the position that was
            // captured when the row was bound.
            PersonalWardrobeActivity.newActivity(context, list.get(position).userId);
        });
		return convertView;
	}
	

	/**
	 * Per-row cache of the views plus the bean currently bound to that row.
	 */
	class ViewHold{
		public SimpleDraweeView userHeadIV;
		public TextView userNameTV;
		public CheckedTextView commitCTV;
		public PersonBean bean;
 	}
}
