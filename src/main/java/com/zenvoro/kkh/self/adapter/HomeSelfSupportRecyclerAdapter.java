/*
 * Binds SelfSupportProductBean entries to HomeSelfSupportViewHolder rows inflated from
 * item_home_self_support and passes the activity into each holder. setData replaces the whole list
 * with the caller's list and redraws. That list must not be null, because getItemCount reads its
 * size.
 */
package com.zenvoro.kkh.self.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.self.bean.SelfSupportProductBean;
import com.zenvoro.kkh.self.view.HomeSelfSupportViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页自营商品条的adapter
 */
public class HomeSelfSupportRecyclerAdapter extends RecyclerView.Adapter<HomeSelfSupportViewHolder> {
    private Activity mActivity;
    private List<SelfSupportProductBean> list = new ArrayList<>();

    public HomeSelfSupportRecyclerAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setData(List<SelfSupportProductBean> data) {
        list = data;
        notifyDataSetChanged();
    }

    @Override
    public HomeSelfSupportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share this one layout, since getItemViewType is not overridden.
        return new HomeSelfSupportViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_home_self_support, parent, false), mActivity);
    }

    @Override
    public void onBindViewHolder(HomeSelfSupportViewHolder holder, int position) {
        holder.setData(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
