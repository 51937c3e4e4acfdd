/*
 * Generic list adapter base holding the context and a data list; it answers count, item and id
 * queries from that list and leaves getView to subclasses.
 */
package com.zenvoro.kkh.home.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of T; subclasses bind each row in getView.
 */
public abstract class BaseAdp<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data;

    public BaseAdp(Context context) {
        // Starts with an empty list so getCount works before setData is called.
        this(context, new ArrayList<T>());
    }

    public BaseAdp(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Stored by reference; a null list would make getCount throw.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
