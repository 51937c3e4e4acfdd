/*
 * Turns a list of TagsBean items into clickable tag views, styled blue when a bean is selected and
 * grey otherwise. A click hides the keyboard, flips the bean's selected flag in place, restyles
 * the view and reports the change to the host activity through addTags or removeTags. Hosts other
 * than PublishActivity and NewEditProductActivity get the restyling but no callbacks and no limit
 * on selection.
 */
package com.zenvoro.kkh.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.TagsBean;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class TagsAdapter extends BaseAdapter{

	private Context mContext;
	private List<TagsBean> list = new ArrayList<>();

	public TagsAdapter(Context mContext, List<TagsBean> list){
		this.mContext = mContext;
		// The caller's list is kept by reference, so toggling selection changes the caller's beans
		// directly.
		this.list = list;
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
		// Ids are list positions, so they shift if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view keeps its old style, so both branches below must set the background and
		// the colour.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tags, null);
		}
		final TagsBean bean = list.get(position);
		final TextView tags_txt = (TextView) convertView.findViewById(R.id.tags_txt);
		final RelativeLayout tags_content = (RelativeLayout) convertView.findViewById(R.id.tags_content);
		tags_txt.setText(bean.name);
		if (bean.selected) {
			tags_content.setBackgroundResource(R.drawable.tags_blue_bg);
			tags_txt.setTextColor(0xff63aaff);
		} else {
			tags_content.setBackgroundResource(R.drawable.tags_black_bg);
			tags_txt.setTextColor(0xff787878);
		}
		convertView.setOnClickListener(v -> {
			if(mContext instanceof PublishActivity){
				UIUtils.hideKeyboard((PublishActivity) mContext);
			}else if(mContext instanceof NewEditProductActivity){
				UIUtils.hideKeyboard((NewEditProductActivity) mContext);
			}
			// Deselecting is always allowed; only selecting is limited.
			if(bean.selected){
				tags_content.setBackgroundResource(R.drawable.tags_black_bg);
				tags_txt.setTextColor(0xff787878);
				bean.selected = false;
				if(mContext instanceof PublishActivity){
					((PublishActivity) mContext).removeTags(bean);
				}else if(mContext instanceof NewEditProductActivity){
					((NewEditProductActivity) mContext).removeTags(bean);
				}
			}else{
				// At most 3 tags may be selected
				if(mContext instanceof PublishActivity){
					int num = ((PublishActivity) mContext).getTagsNum();
					// The host reports how many tags are selected, so with 3 already chosen the
					// click shows a toast and returns, leaving the bean unselected.
					if(num >= 3){
						ToastUtil.showToastText("最多可选3个标签");
						return;
					}
				}else if(mContext instanceof NewEditProductActivity){
					int num = ((NewEditProductActivity) mContext).getTagsNum();
					if(num >= 3){
						ToastUtil.showToastText("最多可选3个标签");
						return;
					}
				}
				tags_content.setBackgroundResource(R.drawable.tags_blue_bg);
				tags_txt.setTextColor(0xff63aaff);
				bean.selected = true;
				if(mContext instanceof PublishActivity){
					((PublishActivity) mContext).addTags(bean);
				}else if(mContext instanceof NewEditProductActivity){
					((NewEditProductActivity) mContext).addTags(bean);
				}
			}
		});
		return convertView;
	}
}
