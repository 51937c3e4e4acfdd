/*
 * Backs the offer RecyclerView with a list of offer detail beans, inflating offer_user_list_item
 * rows that MoreOfferViewHolder fills. setFirstData swaps in a new first page and setData appends
 * a following page; both redraw every row through notifyDataSetChanged.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.OfferAllBean;

import java.util.ArrayList;
import java.util.List;

public class MoreOfferAdapter extends RecyclerView.Adapter<MoreOfferViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until the first page arrives.
     */
    private List<OfferAllBean.OfferAllDetailBean> mList = new ArrayList<>();
    private Context mContext;

    public MoreOfferAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public MoreOfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MoreOfferViewHolder(LayoutInflater.from(mContext).inflate(R.layout.offer_user_list_item, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(MoreOfferViewHolder holder, int position) {
        MoreOfferViewHolder moreOfferViewHolder = holder;
        moreOfferViewHolder.freshView(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setData(List<OfferAllBean.OfferAllDetailBean> productBidVos) {
        mList.addAll(productBidVos);
        notifyDataSetChanged();
    }

    public void setFirstData(List<OfferAllBean.OfferAllDetailBean> productBidVos) {
        // The adapter keeps the caller's list object itself, so later setData calls append into
        // that same list.
        mList = productBidVos;
        notifyDataSetChanged();
    }
}
