/*
 * Draws LogisticBean rows as a vertical timeline. setData swaps in a whole new list and triggers a
 * redraw. For each row, getView shows the context text and the time. It hides the connector view
 * on the last row and marks the first row with the selected drawable and a fixed accent colour.
 * Every other row goes back to the layout's default text colours, which are captured once from a
 * freshly inflated item and shared by all rows.
 */
package com.zenvoro.kkh.person.order.returned;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.LogisticBean;
import com.zenvoro.kkh.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LogisticAdapter extends BaseAdapter {
	private List<LogisticBean> mList;
	private Activity mContext;
	/**
	 * These default colours are needed to undo the accent when a recycled former first-row view is
	 * reused at another position.
	 */
	private ColorStateList mCountColors;
	private ColorStateList mTimeColors;
	public LogisticAdapter(Activity context){
		mContext = context;
		mList = new ArrayList<>();
	}
	public void setData(List<LogisticBean> list){
		mList = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public String getItem(int position) {
		// Returns the bean's String.valueOf form rather than the bean itself.
		return String.valueOf(mList.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_logistic,null);
			mCountColors = ((TextView) convertView.findViewById(R.id.content)).getTextColors();
			mTimeColors = ((TextView) convertView.findViewById(R.id.time)).getTextColors();
		}
		View dev = ViewHolder.getInstance().get(convertView, R.id.dev);
		ImageView round = (ImageView) ViewHolder.getInstance().get(convertView, R.id.iv_round);
		TextView LogisticCount = (TextView) convertView.findViewById(R.id.content);
		TextView LogisticTime = (TextView) convertView.findViewById(R.id.time);
		LogisticCount.setText(String.valueOf(mList.get(position).context));
		LogisticTime.setText(String.valueOf(mList.get(position).time));
		// Example: with 3 rows, only position 2 hides the connector; both branches set visibility
		// because recycled views may carry the other state.
		if (position == mList.size()-1){
			dev.setVisibility(View.GONE);
		}else {
			dev.setVisibility(View.VISIBLE);
		}
		if (position == 0){
			round.setImageResource(R.drawable.logistic_select);
			LogisticCount.setTextColor(Color.parseColor("#fe7167"));
			LogisticTime.setTextColor(Color.parseColor("#fe7167"));
		}else{
			round.setImageResource(R.drawable.logistics_nomal);
			LogisticCount.setTextColor(mCountColors);
			LogisticTime.setTextColor(mTimeColors);
		}
		return convertView;
	}
}
