/*
 * Shows gift cards with a background image and four text fields. getView inflates a row only when
 * none is recycled. It stores a holder of the looked-up child views in the row's tag and reuses
 * that holder later. The row's data comes from the inherited data list.
 */
package com.zenvoro.kkh.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.GiftBean;

public class GiftAdapter extends BaseAdp<GiftBean> {
	
	public GiftAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		// The holder is created and tagged only with a new row, so the tag is always a ViewHold
		// when a row is recycled.
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView =LayoutInflater.from(context).inflate(R.layout.item_gift, null);
			viewHold.getView(convertView);
			convertView.setTag(viewHold);
		}else {
			viewHold = (ViewHold) convertView.getTag();
		}
		viewHold.setData(data.get(position));
		return convertView;
	}
	
	/**
	 * This is an inner class rather than a static one, so setData can reach the adapter's
	 * inherited context to look up resources.
	 */
	class ViewHold{
		private ImageView cardBgIV;
		private TextView cardTitleTV;
		private TextView cardDescriptionTV;
		private TextView cardValueTV;
		private TextView cardFunctionTV;
		
		/**
		 * Must be called once on a freshly inflated row before setData, since setData writes to
		 * the views found here.
		 */
		public void getView(View view){
			cardBgIV = (ImageView) view.findViewById(R.id.cardBgIV);
			cardTitleTV = (TextView) view.findViewById(R.id.cardTitleTV);
			cardDescriptionTV = (TextView) view.findViewById(R.id.cardDescriptionTV);
			cardValueTV = (TextView) view.findViewById(R.id.cardValueTV);
			cardFunctionTV = (TextView) view.findViewById(R.id.cardFunctionTV);
		}
		
		public void setData(GiftBean giftBean){
			// The background is found by name: color 3 gives drawable "card_3" in package
			// com.zenvoro.kkh. getIdentifier returns 0 when no such drawable exists.
			int cardBgResourceId =context.getResources().getIdentifier("card_"+giftBean.getColor(), "drawable", "com.zenvoro.kkh");
			cardBgIV.setImageResource(cardBgResourceId);
			cardTitleTV.setText(giftBean.getTitle());
			cardDescriptionTV.setText(giftBean.getDescription());
			cardValueTV.setText(giftBean.getValue());
			cardFunctionTV.setText(giftBean.getFunction());
		}
	}

}
