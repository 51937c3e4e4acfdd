/*
 * Holds the product rows for the tag screen's list and binds each one to a TagsViewHolder inflated
 * from product_item_view. setData swaps in a first page. addAllItem appends later pages and
 * signals only the inserted range.
 */
package com.zenvoro.kkh.home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.TagsProductsBean;
import com.zenvoro.kkh.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class TagsProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BaseActivity mContext;
    /**
     * Starts as an empty list so getItemCount works before any data arrives. setData then replaces
     * it with the caller's list.
     */
    private List<TagsProductsBean.TagsList> mList;

    public TagsProductsAdapter(BaseActivity context) {
        mContext = context;
        mList = new ArrayList<TagsProductsBean.TagsList>();
    }

    public void setData(List<TagsProductsBean.TagsList> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.product_item_view,
                parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TagsViewHolder viewHolder = (TagsViewHolder) holder;
        viewHolder.freshView(mList.get(position));
        // Even positions get 6dp left and 2.5dp right padding, odd positions 2.5dp left and 4dp
        // right. Neighbouring items share 5dp between them.
        if (position % 2 == 0) {
            holder.itemView.setPadding(UIUtils.dip2px(mContext, 6), 0, UIUtils.dip2px(mContext, 2.5f), 0);
        } else {
            holder.itemView.setPadding(UIUtils.dip2px(mContext, 2.5f), 0, UIUtils.dip2px(mContext, 4), 0);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void addAllItem(List<TagsProductsBean.TagsList> list) {
        mList.addAll(list);
        // Start index is computed after appending. For example, 20 items plus 10 new gives a size
        // of 30, so the notification covers positions 20 to 29.
        notifyItemRangeInserted(mList.size() - list.size(), list.size());
    }

    public Object getItem(int position) {
        // Returns null for positions at or beyond the end instead of throwing.
        return mList.size() > position ? mList.get(position) : null;
    }
}
