/*
 * Binds notification details to Message1Item rows. A new row view is created only when no recycled
 * one is given, and each row redraws itself from its detail. setData replaces the list and
 * addAllItem appends to it; both refresh the list view. Item2Adapter and Item4Adapter reuse this
 * list handling with other row views.
 */
package com.zenvoro.kkh.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvoro.kkh.bean.NotificationsBean.NotificationDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢我的、关注我的，每行一个Message1Item
 */
public class Item1Adapter extends BaseAdapter {
    protected Context mContext;
    /**
     * Protected so the subclasses bind from the same list. It starts empty, and setData never
     * leaves it null.
     */
    protected List<NotificationDetail> mList = new ArrayList<>();

    public Item1Adapter(Context context) {
        mContext = context;
    }

    public void setData(List<NotificationDetail> list) {
        // Null becomes an empty list, so getCount returns 0 instead of failing.
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void addAllItem(List<NotificationDetail> list) {
        // A null page is skipped. Appending goes into the list setData stored without copying it,
        // so a list the caller passed in grows as well.
        if (list != null) mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public NotificationDetail getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new Message1Item(mContext);
        }
        ((Message1Item) convertView).freshView(mList.get(position));
        return convertView;
    }
}
