/*
 * Builds the product detail page in three parts. First a header row bound with the product, the
 * seller and the dealer flag. Then one row per detail image URL. Finally a single last row that
 * receives the whole recommended list, present only when that list is non-empty. Until setData
 * receives a non-null product the list has no rows at all.
 */
package com.zenvoro.kkh.self.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HeartDetailProductsBean;
import com.zenvoro.kkh.bean.PersonBean;
import com.zenvoro.kkh.self.bean.SspDetailBean;
import com.zenvoro.kkh.self.viewholder.ProductDetailViewHolder;
import com.zenvoro.kkh.self.viewholder.ProductImgViewHolder;
import com.zenvoro.kkh.self.viewholder.ProductRecommendViewHolder;
import com.zenvoro.kkh.utils.KKUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 带货详情adapter 商品详情、介绍图片、推荐商品等
 */
public class ProductDetailAdappter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * While null, getItemCount returns 0, so no rows are bound.
     */
    private SspDetailBean productDetail;
    private List<String> images;
    private List<HeartDetailProductsBean.ProductBean> recommendData;
    private boolean isDealer = false; //是否是新卖家
    private final static int TYPE_HEAD = 1;
    private final static int TYPE_PIC = 2;
    private final static int TYPE_RECOMMEND = 3;
    private PersonBean mSeller;

    public ProductDetailAdappter(Context context) {
        this.context = context;
        images =new ArrayList<>();
        recommendData = new ArrayList<>();
    }

    /**
     * A null product keeps the previous product and seller but still refreshes. Detail images
     * replace the old ones only when the new product has some, so an image-less product keeps
     * showing the earlier images.
     */
    public void setData(SspDetailBean product,PersonBean personBean){
        if (product!=null){
            this.productDetail = product;
            mSeller = personBean;
            if (!KKUtils.listIsEmpty(productDetail.detailImages)){
                this.images = productDetail.detailImages;
            }
        }
        notifyDataSetChanged();
    }

    public void setDealer(boolean dealer){
        isDealer = dealer;
        notifyDataSetChanged();
    }

    /**
     * Lists with fewer than five products are ignored, so the recommend row appears only once at
     * least five are set.
     */
    public void setRecommendData(List<HeartDetailProductsBean.ProductBean> data) {
        if (!KKUtils.listIsEmpty(data)&&data.size()>=5) {
            this.recommendData = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return   TYPE_HEAD == viewType ? new ProductDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_detail,null)):
                TYPE_RECOMMEND == viewType ? new ProductRecommendViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_recommend,null)) :
                        new ProductImgViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_params_img,null));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // getItemViewType is recomputed in each branch; it depends on the current image and
        // recommend lists.
        if(getItemViewType(position)==TYPE_HEAD){
            ((ProductDetailViewHolder)holder).setData(productDetail,mSeller,isDealer);
        }else if(getItemViewType(position)==TYPE_PIC){
            ((ProductImgViewHolder)holder).setData(images.get(position-1));
        } else if (getItemViewType(position)==TYPE_RECOMMEND){
            ((ProductRecommendViewHolder)holder).setData(recommendData);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(position==0) {
            return TYPE_HEAD;
        }else if (!KKUtils.listIsEmpty(recommendData) && position==getItemCount()-1){
            return TYPE_RECOMMEND;
        }else {
            return TYPE_PIC;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 images and no recommendations give 4 rows (header plus positions 1 to 3).
        // With recommendations there are 5, and position 4 is the recommend row.
        return productDetail == null ? 0 : KKUtils.listIsEmpty(recommendData)?images.size()+1:images.size()+2;
    }
}
