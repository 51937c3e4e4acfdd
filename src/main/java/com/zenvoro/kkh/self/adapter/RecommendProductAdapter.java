/*
 * Shows one recommended product per row using OtherProductViewHolder and the item_other_product
 * layout. The list is swapped only when setData receives a non-empty list.
 */
package com.zenvoro.kkh.self.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HeartDetailProductsBean;
import com.zenvoro.kkh.self.viewholder.OtherProductViewHolder;
import com.zenvoro.kkh.utils.KKUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendProductAdapter extends RecyclerView.Adapter<OtherProductViewHolder> {
    private Context context;
    private List<HeartDetailProductsBean.ProductBean> data;

    public RecommendProductAdapter(Context context) {
        this.context = context;
        this.data =new ArrayList<>();
    }

    /**
     * A null or empty list is ignored, so the rows cannot be cleared through this method.
     */
    public void setData(List<HeartDetailProductsBean.ProductBean> data){
        if (!KKUtils.listIsEmpty(data)){
            this.data = data;
            notifyDataSetChanged();
        }

    }

    @Override
    public OtherProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OtherProductViewHolder(LayoutInflater.from(context).inflate(R.layout.item_other_product,null));
    }

    @Override
    public void onBindViewHolder(OtherProductViewHolder holder, int position) {
        // Each position reads the same index of the stored list.
        holder.setData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
