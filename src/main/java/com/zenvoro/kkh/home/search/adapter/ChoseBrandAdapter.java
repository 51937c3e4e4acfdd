/*
 * Shows brand beans in rows of the brand_item layout with each brand's full name. A bean's index
 * letter is shown as a header above its row only when the letter is non-null and non-empty.
 * Callers replace the whole list with setData, which also refreshes the list view.
 */
package com.zenvoro.kkh.home.search.adapter;

import android.content.Context;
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

/**
 * 发布时选择品牌的列表，每组第一个品牌上方显示索引字母
 */
public class ChoseBrandAdapter extends BaseAdapter {
    private List<BrandsBaseBean> mList = new ArrayList<>();
    private Context mContext;

    public ChoseBrandAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it appear on the next
     * redraw. The list must not be null, because getCount calls size on it.
     */
    public void setData(List<BrandsBaseBean> lists) {
        mList = lists;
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
        TextView indexName = (TextView) ViewHolder.getInstance().get(convertView, R.id.index_name);
        TextView textView = (TextView) ViewHolder.getInstance().get(convertView, R.id.title);
        // The selection mark is hidden on every bind, so a recycled row never shows one in this
        // list.
        ViewHolder.getInstance().get(convertView, R.id.iv_selected).setVisibility(View.INVISIBLE);
        textView.setText(mList.get(position).totalName);
        // Recycled rows may still show an earlier header, so the GONE branch is needed for brands
        // that have no index letter. Null and the empty string both count as no header.
        if (mList.get(position).indexName != null && !mList.get(position).indexName.equals("")) {
            indexName.setText(mList.get(position).indexName);
            indexName.setVisibility(View.VISIBLE);
        } else {
            indexName.setVisibility(View.GONE);
        }
        return convertView;
    }
}
