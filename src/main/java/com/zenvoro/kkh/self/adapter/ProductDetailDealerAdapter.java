/*
 * Lists the seller centre's product entries, one row per ShowBean, through
 * ProductDetailDealerViewHolder. That holder also receives the Context. setData replaces the list,
 * addData appends a page, and both refresh every row.
 */
package com.zenvoro.kkh.self.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.self.bean.ProductDetailDealerBean;
import com.zenvoro.kkh.self.viewholder.ProductDetailDealerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖家中心-商品信息adatper
 */

public class ProductDetailDealerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty so getItemCount and addData work before the first setData.
     */
    private List<ProductDetailDealerBean.DataBean.ShowBean> list = new ArrayList<>();

    public ProductDetailDealerAdapter(Context context){
        mContext = context;
    }

    /**
     * Callers must pass a non-null list. It is stored as is, and getItemCount and addData then
     * call methods on it directly.
     */
    public void setData(List<ProductDetailDealerBean.DataBean.ShowBean> data){
        list = data;
        notifyDataSetChanged();
    }

    public void addData(List<ProductDetailDealerBean.DataBean.ShowBean> data){
        // Appends into whatever list setData last stored, which may be the caller's own list
        // object.
        list.addAll(data);
        notifyDataSetChanged();
    }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return new ProductDetailDealerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_product_detail_dealer, null),mContext);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Position is used directly as the list index; there is no header row.
      ProductDetailDealerBean.DataBean.ShowBean bean= list.get(position);
      ((ProductDetailDealerViewHolder)holder).setData(bean);
   }

   @Override
   public int getItemCount() {
       return list.size();
   }
}
