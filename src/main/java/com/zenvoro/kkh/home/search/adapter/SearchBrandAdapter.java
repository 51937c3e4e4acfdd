/*
 * Lists brands for a filter. Each row shows searchName, an optional header from indexName, and a
 * marker plus accent color when it is the row at selectedItem. setData adds a "全部" entry at the
 * top of the passed list before notifying.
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
import com.zenvoro.kkh.bean.BrandsBaseBean;
import com.zenvoro.kkh.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchBrandAdapter extends BaseAdapter {
    private List<BrandsBaseBean> mList;
    private Context mContext;

    /**
     * Position of the highlighted row. The default 0 is the "全部" entry once setData has run.
     */
    public int selectedItem = 0;

    public SearchBrandAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * Inserts into the passed list itself: 20 brands become 21 rows with "全部" at 0. The entry's
     * empty indexName keeps the header hidden for that row.
     */
    public void setData(List<BrandsBaseBean> lists) {
        mList = lists;
        BrandsBaseBean allBaseBean = new BrandsBaseBean();
        allBaseBean.totalName = "全部";
        allBaseBean.indexName = "";
        allBaseBean.searchName = "全部";
        mList.add(0, allBaseBean);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public BrandsBaseBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.brand_item, null);
        }
        TextView tag_name = (TextView) ViewHolder.getInstance().get(convertView, R.id.index_name);
        TextView textView = (TextView) ViewHolder.getInstance().get(convertView, R.id.title);
        View ivSelected = ViewHolder.getInstance().get(convertView, R.id.iv_selected);
        // Concatenating "" makes a null searchName show as the text "null" instead of throwing.
        textView.setText(mList.get(position).searchName + "");
        // Every item needs a non-null indexName here. An empty value hides the header with GONE,
        // so it takes no space.
        if (!mList.get(position).indexName.equals("")) {
            tag_name.setText(mList.get(position).indexName);
            tag_name.setVisibility(View.VISIBLE);
        } else {
            tag_name.setVisibility(View.GONE);
        }
        if (selectedItem == position) {
            ivSelected.setVisibility(View.VISIBLE);
            textView.setTextColor(Color.parseColor("#fe7167"));
        } else {
            ivSelected.setVisibility(View.INVISIBLE);
            textView.setTextColor(Color.parseColor("#1e1e1e"));
        }

        return convertView;
    }
}
