/*
 * RecyclerView adapter that shows product cards, each with a cover image, the brand name and the
 * price. Tapping a card's image opens HeartDetailActivity for that product and records analytics
 * for the click.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HeartDetailProductsBean;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.List;

public class HeartDetailMyProductsAdapter extends RecyclerView.Adapter<HeartDetailMyProductsAdapter.ReWriteViewHolder> {
    /**
     * The initial empty list is replaced by the constructor argument, and the adapter keeps that
     * reference.
     */
    protected List<HeartDetailProductsBean.ProductBean> list = new ArrayList<>();
    protected Context mContext;

    public HeartDetailMyProductsAdapter(Context mContext, List<HeartDetailProductsBean.ProductBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public HeartDetailMyProductsAdapter.ReWriteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_heart_detail_products, viewGroup, false);
        return new HeartDetailMyProductsAdapter.ReWriteViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HeartDetailMyProductsAdapter.ReWriteViewHolder viewHolder, int i) {
        final HeartDetailProductsBean.ProductBean productBean = list.get(i);
        // The cover URL is passed through FileUtils.scaleImageUrl with the "250w" token before
        // Fresco loads it.
        String url = FileUtils.scaleImageUrl(productBean.cover, "250w");
        viewHolder.productImg.setImageURI(Uri.parse(url));
        viewHolder.productName.setText(productBean.brand);
        // The price is prefixed with the yuan sign, so a price of 128 shows as "￥128".
        viewHolder.productPrice.setText("￥"+productBean.price);
        // Stores the bound product on the row view so it can be read back from the view.
        viewHolder.itemView.setTag(productBean);
        // Only the image takes clicks, not the whole row; the lambda captures the bean for this
        // position at bind time.
        viewHolder.productImg.setOnClickListener(
                v -> {
                    HeartDetailActivity.newActivity(mContext, productBean.id);
                    PhoneUtils.KKHCustomHitBuilder("merchandise_detail_recommend", 0L, "宝贝详情页", "商品详情_推荐宝贝", null, "个人衣柜");
                    // Sets ProductSource2 as a global property on the default tracker, so it
                    // applies to events sent after this click.
                    UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("ProductSource2","product");
                }
        );
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three child views once per inflated row so that binding does not repeat
     * findViewById.
     */
    public static class ReWriteViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView productImg;
        public TextView productName;
        public TextView productPrice;

        public ReWriteViewHolder(View itemView) {
            super(itemView);
            productImg = (SimpleDraweeView) itemView.findViewById(R.id.product_img);
            productName = (TextView) itemView.findViewById(R.id.product_name);
            productPrice = (TextView) itemView.findViewById(R.id.product_price);
        }

    }
}
