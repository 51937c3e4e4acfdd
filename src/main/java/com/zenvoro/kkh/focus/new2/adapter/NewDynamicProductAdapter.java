/*
 * Fills a RecyclerView with product tiles: at most ten products, and one extra tile when the list
 * holds more than ten. getItemCount caps the count and getItemViewType marks position 10 as the
 * extra tile. onCreateViewHolder picks the holder from that type, and onBindViewHolder sends each
 * holder its data by checking the holder's class. A product tile shows the cover, name and
 * whole-number price, and a tap on the image opens the detail screen for that product; the extra
 * tile receives only the stored user id.
 */
package com.zenvoro.kkh.focus.new2.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.focus.new2.model.ProductDetailBean;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.KKLogUtils;

import java.util.List;

public class NewDynamicProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read only when binding the extra tile at position 10, never by product tiles.
     */
    private int userId;
    private Context mContext;
    private List<ProductDetailBean> products;

    private final int PRODUCT_IMAGE = 1;
    private final int LOOK_MORE_IMAGE = 2;

    public NewDynamicProductAdapter(Context context, List<ProductDetailBean> products, int userId) {
        mContext = context;
        this.products = products;
        this.userId = userId;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than PRODUCT_IMAGE gets the extra tile's holder, so the two type
        // constants must stay in step with getItemViewType.
        return viewType == PRODUCT_IMAGE ? new ProductViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_detail_new_product, null))
                : new DynamicProductMoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_dynamic_new_product_more, null), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only positions 0 to 9 reach products.get, because position 10 always gets the other
        // holder, so the index stays in range.
        if(holder instanceof ProductViewHolder){
            ((ProductViewHolder) holder).setData(products.get(position));
        } else {
            ((DynamicProductMoreViewHolder) holder).setData(userId);
        }
    }

    /**
     * With 3 products this returns 3 and with 10 it returns 10. With 11 or 25 it returns 11: slots
     * 0 to 9 are products and slot 10 is the extra tile, so the eleventh product is never shown.
     */
    @Override
    public int getItemCount() {
        // at most 10 products, followed by a "look more" item
        return products.size() <= 10 ? products.size() : 11;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 10 exists only when getItemCount returned 11, so lists of ten or fewer never
        // produce LOOK_MORE_IMAGE.
        return position == 10 ? LOOK_MORE_IMAGE : PRODUCT_IMAGE;
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder{
        private MySimpleDraweeView mProductIV;
        private TextView mProductName, mProductPrice;

        public ProductViewHolder(View itemView) {
            super(itemView);
            mProductIV = (MySimpleDraweeView) itemView.findViewById(R.id.productIV);
            mProductName = (TextView) itemView.findViewById(R.id.productNameTV);
            mProductPrice = (TextView) itemView.findViewById(R.id.productPriceTV);

        }

        public void setData(ProductDetailBean detailBean){
            KKLogUtils.e("");
            mProductIV.setImageURI(Uri.parse(FileUtils.scaleImageUrl(detailBean.getCover(), "250w")));
            mProductName.setText(detailBean.getName());
            // The cast to int drops any fractional part, so a price of 199.9 is shown as "￥ 199".
            mProductPrice.setText("￥ " + (int)detailBean.getPrice());
            // The lambda captures the bean from this bind, and each rebind of a recycled holder
            // replaces the listener, so a tap always opens the product currently shown.
            mProductIV.setOnClickListener(v -> HeartDetailActivity.newActivity(mContext, detailBean.getProductId()));
        }
    }
}
