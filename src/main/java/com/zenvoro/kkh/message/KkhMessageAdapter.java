/*
 * Binds system message beans to KkhMessageItem rows, creating a row only when no recycled one is
 * given. setData replaces the list and addAllItem appends more items; both refresh the list view.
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
 * 系统消息列表
 */
public class KkhMessageAdapter extends BaseAdapter {

    private Context mContext;
    private List<MessageListBean> mList = new ArrayList<>();

    public KkhMessageAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<MessageListBean> list) {
        // Null becomes an empty list, so the list is never null afterwards.
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void addAllItem(List<MessageListBean> list) {
        // There is no null check here, unlike setData, so the caller must pass a list, which may
        // be empty.
        mList.addAll(list);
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
            convertView = new KkhMessageItem(mContext);
        }
        ((KkhMessageItem) convertView).freshView(mList.get(position));
        return convertView;
    }
}
