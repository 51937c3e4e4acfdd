/*
 * Shows a horizontal strip of recommended products, with its layout manager and adapter set up
 * once in the constructor so each bind only passes a new list.
 */
package com.zenvoro.kkh.self.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HeartDetailProductsBean;
import com.zenvoro.kkh.self.adapter.RecommendProductAdapter;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;

import java.util.List;

public class ProductRecommendViewHolder extends RecyclerView.ViewHolder {
    private RecommendProductAdapter adapter;
    private RecyclerView otherProductRV;

    public ProductRecommendViewHolder(View itemView) {
        super(itemView);
        otherProductRV = (RecyclerView) itemView.findViewById(R.id.otherProductRV);
        adapter = new RecommendProductAdapter(itemView.getContext());
        otherProductRV.setLayoutManager(new WrapContentLinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Nested scrolling is turned off so this inner horizontal list does not take part in the
        // parent's nested scroll.
        otherProductRV.setNestedScrollingEnabled(false);
        otherProductRV.setAdapter(adapter);
    }
    public void setData(List<HeartDetailProductsBean.ProductBean> data){
        // Rebinding hands the list to the same adapter created in the constructor.
        adapter.setData(data);
    }
}
