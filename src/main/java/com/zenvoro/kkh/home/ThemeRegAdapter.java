/*
 * Drives a grid where the user picks products to register for a subject. Each RegProductsItem cell
 * receives this adapter, its position, the remain and limit counts and the shared selectItems set,
 * so the cell can add or remove its own position; getSelectItemNum and getSelectItemPositins read
 * that set back. setData resets the picks, while addAllItem keeps them.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvoro.kkh.bean.ThemeRegBean;
import com.zenvoro.kkh.person.RegProductsItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Grid of the user's products to register for a subject, each cell a RegProductsItem. The picked
 * positions are kept in a set shared with the cells.
 */
public class ThemeRegAdapter extends BaseAdapter {
    private Context mContext;
    private List<ThemeRegBean.Products> mList;
    private int limit;
    private int remain;
    private OnSelectItemListener onSelectItemListener;
    private Set<Integer> selectItems = new HashSet<>();

    /**
     * Precondition: themeRegBean is non-null; its products list is stored as is, and if that list
     * is null getCount reports 0.
     */
    public ThemeRegAdapter(Context context, ThemeRegBean themeRegBean) {
        mContext = context;
        mList = themeRegBean.products;
        limit = themeRegBean.limit;
        remain = themeRegBean.remain;
    }

    public void setData(List<ThemeRegBean.Products> list, int limit, int remain) {
        mList = list;
        this.limit = limit;
        this.remain = remain;
        // Picks are cleared because the stored positions refer to the old list and would mark the
        // wrong products.
        selectItems.clear();
        notifyDataSetChanged();
    }

    public void addAllItem(List<ThemeRegBean.Products> list) {
        // Existing picks stay valid because appended rows leave earlier positions unchanged;
        // throws if the stored list is null.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Later rows shift down by one; nothing is redrawn here, so the grid shows the change only
        // after a later notifyDataSetChanged.
        mList.remove(position);
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    public OnSelectItemListener getOnselectItemListener() {
        return onSelectItemListener;
    }

    public int getSelectItemNum() {
        return selectItems.size();
    }

    public Set<Integer> getSelectItemPositins() {
        // Returns the live set, not a copy, so changes made by the caller show up in the cells on
        // their next bind.
        return selectItems;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ThemeRegBean.Products getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RegProductsItem item;
        if (convertView == null) {
            item = new RegProductsItem(mContext);
            convertView = item.getContentView();
            convertView.setTag(item);
        } else {
            item = (RegProductsItem) convertView.getTag();
        }
        // The cells get the shared set itself, so a pick made in one cell is seen by
        // getSelectItemNum at once.
        item.freshView(getItem(position), this, position, remain, limit, selectItems);
        return convertView;
    }

    public interface OnSelectItemListener {
        void onSelectItem(int total, int position);
    }
}
