/*
 * Binds country beans to item_accurate_country rows, filling in the name and zone text and showing
 * a check image only on beans flagged as selected. The list is read live and the adapter has no
 * method to replace it. A caller that changes the selection flags must therefore notify the
 * adapter itself.
 */
package com.zenvoro.kkh.init.register.bl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;

import java.util.List;

/**
 * 国家列表: 国家名字, 国家编号, 当前选中的国家打勾
 */
public class AccurateCountryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<AccurateCountryBean> list;

	public AccurateCountryAdapter(Context context, List<AccurateCountryBean> list) {
		this.inflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent but without attaching the row lets it take the parent's
			// layout params.
			convertView = inflater.inflate(R.layout.item_accurate_country, parent, false);
		}
		AccurateCountryBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.country_name)).setText(bean.name);
		((TextView) convertView.findViewById(R.id.country_zone)).setText(bean.zone);
		ImageView selected = (ImageView) convertView.findViewById(R.id.country_selected);
		// Set on every bind, so a recycled row that showed a check loses it when its new country
		// is not selected.
		selected.setVisibility(bean.isSelected ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
