/*
 * Binds the images of one dealer show to ProductDetailDealerImageViewHolder rows inflated from
 * item_product_detail_dealer_image. The list is fixed at construction and has no setter, so
 * showing another show's images takes a new adapter. The list must be non-null, because
 * getItemCount reads its size.
 */
package com.zenvoro.kkh.self.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.self.bean.ProductDetailDealerBean;
import com.zenvoro.kkh.self.viewholder.ProductDetailDealerImageViewHolder;

import java.util.List;

/**
 * 卖家中心-一条晒单的图片adapter
 */
public class ProductDetailDealerImageAdapter extends RecyclerView.Adapter<ProductDetailDealerImageViewHolder> {
    private Context mContext;
    private List<ProductDetailDealerBean.DataBean.ShowBean.ImagesBean> list;

    public ProductDetailDealerImageAdapter(Context context, List<ProductDetailDealerBean.DataBean.ShowBean.ImagesBean> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public ProductDetailDealerImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductDetailDealerImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_product_detail_dealer_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductDetailDealerImageViewHolder holder, int position) {
        // Each holder gets one ImagesBean, whose only field is its url.
        holder.setData(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
