/*
 * Feeds a RecyclerView of hot moments, binding each into a ContentViewHolder card in the
 * square-set style. setData swaps in the caller's list and addData appends to it; both refresh the
 * whole list.
 */
package com.zenvoro.kkh.focus;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.ActivityBean;
import com.zenvoro.kkh.focus.square.ContentViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门动态聚合页的列表: one square card (ContentViewHolder) per hot moment.
 */
public class HotActivityAdapter extends RecyclerView.Adapter<ContentViewHolder> {
    private final Context mContext;
    private List<ActivityBean> mList = new ArrayList<>();

    public HotActivityAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ActivityBean> list) {
        // Precondition: list is non-null, since getItemCount calls size on it; the list is kept by
        // reference, so later addData calls grow the caller's list.
        mList = list;
        notifyDataSetChanged();
    }

    public void addData(List<ActivityBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_focus_viewholder, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        // Every row passes TYPE_SQUARE_SET and false, so all rows share one view type and one
        // setting.
        holder.setData(mList.get(position), ContentViewHolder.TYPE_SQUARE_SET, false);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
