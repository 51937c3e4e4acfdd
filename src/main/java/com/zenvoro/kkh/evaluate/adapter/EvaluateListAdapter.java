/*
 * Feeds evaluation entries to the list screen's RecyclerView. setData replaces the contents with a
 * first page and addData appends later pages. Each row is an EvaluateListViewHolder that renders
 * one DataBean.
 */
package com.zenvoro.kkh.evaluate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.evaluate.bean.EvaluateListBean;
import com.zenvoro.kkh.evaluate.viewholder.EvaluateListViewHolder;
import com.zenvoro.kkh.utils.KKUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<EvaluateListBean.DataBean> list = new ArrayList<>();
    private Context mContext;

    public EvaluateListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(EvaluateListBean bean) {
        // Keeps the bean's own list, which may be null, so later addData calls append into that
        // same list object.
        list = bean.getData();
        notifyDataSetChanged();
    }

    public void addData(EvaluateListBean bean) {
        // A null or empty page is ignored with no refresh, and a null list is replaced before
        // appending.
        if (!KKUtils.listIsEmpty(bean.getData())) {
            if (list == null) {
                list = new ArrayList<>();
            }
            list.addAll(bean.getData());
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EvaluateListViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.item_evaluate, null));
    }

    /**
     * The cast holds because onCreateViewHolder only creates EvaluateListViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((EvaluateListViewHolder) holder).setData(list.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // Counts zero when setData stored a null list.
        return list == null ? 0 : list.size();
    }
}
