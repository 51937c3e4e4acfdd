/*
 * Shows brand names on the filter screen, one text row each, from a list that setData replaces
 * whole.
 */
package com.zenvoro.kkh.home.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选页的品牌列表，每行一个品牌名
 */
public class BrandAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList = new ArrayList<>();

    public BrandAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<String> list) {
        // Kept by reference; a null list would make getCount throw.
        mList = list;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout params of the item root are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.brand_item, null);
        }
        ((TextView) ViewHolder.getInstance().get(convertView, R.id.title)).setText(mList.get(position));
        return convertView;
    }
}
