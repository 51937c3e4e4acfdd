/*
 * Backs a RecyclerView with a list of DynamicMsgContent items, each bound to a
 * DynamicMsgViewHolder inflated from one item layout and built with the display type fixed at
 * construction. Callers can replace the whole list, append a page, or push one item on top.
 */
package com.zenvoro.kkh.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.message.bean.DynamicMsgContent;
import com.zenvoro.kkh.message.viewholder.DynamicMsgViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DynamicMsgAdapter extends RecyclerView.Adapter<DynamicMsgViewHolder> {

    private Context mContext;
    private List<DynamicMsgContent> mData;
    private int type;

    public DynamicMsgAdapter(Context context, int type){
        mContext = context;
        this.type = type;
        mData = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself, so later addData calls append to that same list; a
     * null list would fail in getItemCount.
     */
    public void setData(List<DynamicMsgContent> data){
        mData = data;
        notifyDataSetChanged();
    }

    public void addData(List<DynamicMsgContent> data){
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(DynamicMsgContent msgContent){
        // Inserting at index 0 puts the new message first, and only that single insertion is
        // notified.
        mData.add(0, msgContent);
        notifyItemInserted(0);
    }

    @Override
    public DynamicMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DynamicMsgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_msg_dynamic, null), type);
    }

    @Override
    public void onBindViewHolder(DynamicMsgViewHolder holder, int position) {
        holder.setData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
