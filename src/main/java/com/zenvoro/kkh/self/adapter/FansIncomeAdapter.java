/*
 * Feeds a RecyclerView one row per FansIncomeBean, each inflated from item_fans_income and filled
 * by FansIncomeViewHolder. setData swaps in a new list and addData appends a page to the current
 * one; both ignore null and then refresh every row.
 */
package com.zenvoro.kkh.self.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.self.bean.FansIncomeBean;
import com.zenvoro.kkh.self.viewholder.FansIncomeViewHolder;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FansIncomeAdapter extends RecyclerView.Adapter<FansIncomeViewHolder> {

    private Context context;
    private List<FansIncomeBean> data;

    public FansIncomeAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself, so later addData calls append into that same list;
     * null leaves the current rows as they are.
     */
    public void setData(List<FansIncomeBean> data) {
        if (data != null) {
            this.data = data;
            notifyDataSetChanged();
        }
    }

    public void addData(List<FansIncomeBean> child) {
        if (child != null) {
            this.data.addAll(child);
            notifyDataSetChanged();
        }
    }
    @Override
    public FansIncomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's XML layout parameters are not applied
        // by inflate.
        return new FansIncomeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fans_income,null));
    }

    @Override
    public void onBindViewHolder(FansIncomeViewHolder holder, int position) {
        LogUtils.e("position ......" + position);
        // Positions map straight to list indexes because this adapter has no header row.
        holder.setData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
