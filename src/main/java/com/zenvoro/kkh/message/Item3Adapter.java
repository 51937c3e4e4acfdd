/*
 * Binds message list beans to Message3Item rows, reusing recycled rows and letting each row redraw
 * itself from its bean. setData replaces the whole list; there is no append method.
 */
package com.zenvoro.kkh.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvoro.kkh.bean.MessageListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 站内消息，每行一个Message3Item
 */
public class Item3Adapter extends BaseAdapter {
    private Context mContext;
    private List<MessageListBean> mList = new ArrayList<>();

    public Item3Adapter(Context context) {
        mContext = context;
    }

    public void setData(List<MessageListBean> list) {
        // Null becomes an empty list, so getCount returns 0 instead of failing.
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MessageListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new Message3Item(mContext);
        }
        ((Message3Item) convertView).freshView(mList.get(position));
        return convertView;
    }
}
