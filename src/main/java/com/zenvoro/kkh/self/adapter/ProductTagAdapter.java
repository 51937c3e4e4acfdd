/*
 * Binds TagsBean entries to TagViewHolder rows inflated from item_product_tag. The list is fixed
 * at construction and held by reference, so changes to it appear only after a notify call on this
 * adapter.
 */
package com.zenvoro.kkh.self.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.TagsBean;
import com.zenvoro.kkh.self.viewholder.TagViewHolder;

import java.util.List;

/**
 * 自营商品详情的标签adapter
 */
public class ProductTagAdapter extends RecyclerView.Adapter<TagViewHolder> {
    private Context mContext;
    private List<TagsBean> list;

    public ProductTagAdapter(Context context, List<TagsBean> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_product_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, so it always falls inside the list.
        holder.setData(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
