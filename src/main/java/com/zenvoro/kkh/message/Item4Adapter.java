/*
 * Works like Item1Adapter, except that each sale notification is drawn by a Message4Item, which
 * receives the whole list as well as its own detail.
 */
package com.zenvoro.kkh.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 售卖通知，每行一个Message4Item
 */
public class Item4Adapter extends Item1Adapter {

    public Item4Adapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new Message4Item(mContext);
        }
        ((Message4Item) convertView).freshView(mList.get(position), mList);
        return convertView;
    }
}
