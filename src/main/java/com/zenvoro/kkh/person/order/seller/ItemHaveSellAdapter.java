/*
 * Feeds the seller's orders to a list, one HaveSellItem row per order, each refreshed with its
 * order and the presenter given at construction. setData replaces the list and the empty-state
 * key, addAllItem appends a further page to that same list, and both redraw. While the list is
 * empty, the adapter switches to one centered text row of its own view type.
 */
package com.zenvoro.kkh.person.order.seller;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvoro.kkh.bean.HaveBoughtBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The seller's orders, one HaveSellItem each. An empty list shows one row with the empty text
 * ("all": no orders yet, "search": none for the chosen status); that row's item is null.
 */
public class ItemHaveSellAdapter extends BaseAdapter {
    private Activity mActivity;
    private ItemHaveSellFragmentPre itemHaveSellFragmentPre;
    /**
     * After setData this is the caller's own list, so addAllItem adds into that object; the list
     * given to setData must not be null.
     */
    private List<HaveBoughtBean.HaveBoughtMessageBean> mList = new ArrayList<>();
    /**
     * Stays null until setData runs; while it is null, an empty list yields no rows at all instead
     * of the empty text row.
     */
    private String emptyText;

    public ItemHaveSellAdapter(Activity activity, ItemHaveSellFragmentPre itemHaveSellFragmentPre) {
        mActivity = activity;
        this.itemHaveSellFragmentPre = itemHaveSellFragmentPre;
    }

    public void setData(List<HaveBoughtBean.HaveBoughtMessageBean> list, String emptyText) {
        mList = list;
        this.emptyText = emptyText;
        notifyDataSetChanged();
    }

    public void addAllItem(List<HaveBoughtBean.HaveBoughtMessageBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: an empty list with emptyText "all" gives 1 row, an empty list with emptyText
        // null gives 0, and three orders give 3.
        return mList.isEmpty() && emptyText != null ? 1 : mList.size();
    }

    @Override
    public HaveBoughtBean.HaveBoughtMessageBean getItem(int position) {
        return position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The empty row has its own type, so a recycled plain TextView is never passed to the
        // HaveSellItem branch below, where the cast would fail.
        return mList.isEmpty() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mList.isEmpty()) {
            TextView empty = new TextView(mActivity);
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(0, 200, 0, 200);
            empty.setText("all".equals(emptyText) ? "还没有卖出的宝贝" : "没有该状态的订单");
            return empty;
        }
        if (convertView == null) {
            convertView = new HaveSellItem(mActivity);
        }
        ((HaveSellItem) convertView).freshView(mList.get(position), itemHaveSellFragmentPre);
        return convertView;
    }
}
