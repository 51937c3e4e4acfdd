/*
 * Inflates the given layout into its parent without attaching it, and offers refreshData as an
 * empty hook that typed subclasses override to bind one item.
 */
package com.zenvoro.kkh.home.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 当ViewHolder不需要处理非常复杂的业务逻辑可以使用此BaseViewHolder进行解析
 */

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseViewHolder(int layout, ViewGroup parent, int viewType) {
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    public void refreshData(T data,int position){

    }
}
