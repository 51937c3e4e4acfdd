/*
 * Backs the category filter product grid: each cell is a ScreenProductsHalfItem created once,
 * stored in the view's tag and refreshed with its product and this adapter. setData replaces the
 * list and addAllItem appends to it.
 */
package com.zenvoro.kkh.home.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvoro.kkh.bean.HotProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类筛选页的商品网格，每格一个 ScreenProductsHalfItem
 */
public class ScreenActivityAdapter extends BaseAdapter {
    private Context mContext;
    private List<HotProduct.HotProductsDetail> mList = new ArrayList<>();

    public ScreenActivityAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<HotProduct.HotProductsDetail> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void addAllItem(List<HotProduct.HotProductsDetail> list) {
        // Appends to the list last given to setData, so the caller's list changes too.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public HotProduct.HotProductsDetail getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder lives in the tag, so the bind after this block runs for new and recycled
        // cells alike.
        if (convertView == null) {
            ScreenProductsHalfItem item = new ScreenProductsHalfItem(mContext);
            convertView = item.getContentView();
            convertView.setTag(item);
        }
        ((ScreenProductsHalfItem) convertView.getTag()).freshView(mList.get(position), this);
        return convertView;
    }
}
