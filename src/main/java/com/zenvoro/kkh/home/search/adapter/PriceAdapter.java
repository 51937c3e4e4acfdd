/*
 * Supplies a fixed list of nine price-range labels for a filter, "全部" first and then eight string
 * resources. The row at selectedItem is highlighted with a marker and accent text color.
 */
package com.zenvoro.kkh.home.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvoro.kkh.R;

import java.util.ArrayList;
import java.util.List;

public class PriceAdapter extends BaseAdapter {
    private List<String> mList;
    private Context mContext;

    /**
     * Position of the highlighted row, 0 (the "全部" row) by default. getView reads it each time, so
     * a new value shows when rows are next drawn.
     */
    public int selectedItem = 0;

    public PriceAdapter(Context context) {
        mContext = context;
        // The order here fixes the positions: 0 is always "全部" and 1 to 8 are price1 to price8.
        mList = new ArrayList<>();
        mList.add("全部");
        mList.add(context.getString(R.string.price1));
        mList.add(context.getString(R.string.price2));
        mList.add(context.getString(R.string.price3));
        mList.add(context.getString(R.string.price4));
        mList.add(context.getString(R.string.price5));
        mList.add(context.getString(R.string.price6));
        mList.add(context.getString(R.string.price7));
        mList.add(context.getString(R.string.price8));
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, which stay stable because the list never changes after
        // construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String data = mList.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.price_item, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.tv_item);
        View ivSelected = convertView.findViewById(R.id.iv_selected);
        textView.setText(data);

        // Only one row matches selectedItem. Every other row hides its marker with INVISIBLE and
        // uses #1e1e1e text.
        if (position == selectedItem) {
            ivSelected.setVisibility(View.VISIBLE);
            textView.setTextColor(Color.parseColor("#fe7167"));
        } else {
            ivSelected.setVisibility(View.INVISIBLE);
            textView.setTextColor(Color.parseColor("#1e1e1e"));
        }

        return convertView;
    }
}
