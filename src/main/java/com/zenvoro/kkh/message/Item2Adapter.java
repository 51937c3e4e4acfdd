/*
 * Uses Item1Adapter's list and loading methods but draws each comment notification with a
 * Message2Item row, created only when no recycled row is given.
 */
package com.zenvoro.kkh.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 评论我的，每行一个Message2Item
 */
public class Item2Adapter extends Item1Adapter {

    public Item2Adapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new Message2Item(mContext);
        }
        ((Message2Item) convertView).freshView(mList.get(position));
        return convertView;
    }
}
