/*
 * Binds one product cell of the horizontal list in one of two modes. The position/size variant
 * shows only the 250w-scaled cover, opens a full-screen image pager on tap and may show a counter.
 * The isLast/userID variant also shows name and price and opens the product detail. When given no
 * product, it can instead become a "more" button that opens the user's wardrobe.
 */
package com.zenvoro.kkh.focus.new2.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.focus.new2.model.ProductDetailBean;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.person.order.ImagePagerActivity;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class HorizontalViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout mTitleView;
    private TextView mProductNameTV, mProductPriceTV, mProductNumTV;
    private SimpleDraweeView mImageView;

    public HorizontalViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView) {
        mImageView = (SimpleDraweeView) itemView.findViewById(R.id.product_img);
        mProductNumTV = (TextView) itemView.findViewById(R.id.productNumTV);
        mProductNameTV = (TextView) itemView.findViewById(R.id.productNameTV);
        mProductPriceTV = (TextView) itemView.findViewById(R.id.productPriceTV);

    }

    /**
     * 热门单品设置具体数值
     *
     * @param position
     * @param size
     */
    public void setData(ProductDetailBean productDetailBean, int position, int size) {
        // A null product skips setting the image and its listener, so both keep whatever a
        // recycled cell held before.
        if (null != productDetailBean) {
            final String url = productDetailBean.getCover();
            KKLogUtils.e("SimpleDraweeView");
            mImageView.setImageURI(Uri.parse(FileUtils.scaleImageUrl(url, "250w")));
            mImageView.setOnClickListener((v) -> {
                // The item view's context is cast to Activity, so this holder has to be inflated
                // with an Activity context or the tap throws.
                ImagePagerActivity.newActivity((Activity) itemView.getContext(), new String[]{url}, 0);
            });
        }
        // The counter appears only on the cell at position 3 of a list longer than three; for
        // example, position 3 of 7 reads "3/7". Every other cell hides it.
        if (3 == position && size > 3) {
            mProductNumTV.setText(position + "/" + size);
            mProductNumTV.setVisibility(View.VISIBLE);
        } else {
            mProductNumTV.setVisibility(View.GONE);
        }
        mProductNameTV.setVisibility(View.GONE);
        mProductPriceTV.setVisibility(View.GONE);
    }

    public void setData(final ProductDetailBean productDetailBean, boolean isLast, int userID) {
        if (null != productDetailBean) {
            KKLogUtils.e("SimpleDraweeView");
            mImageView.setImageURI(Uri.parse(FileUtils.scaleImageUrl(productDetailBean.getCover(), "250w")));
            mImageView.setOnClickListener(v -> {
                HeartDetailActivity.newActivity(itemView.getContext(), productDetailBean.getProductId());
            });
            mProductNameTV.setText(productDetailBean.getName());
            // The price is shown as plain String.valueOf output, with no currency formatting.
            mProductPriceTV.setText(String.valueOf(productDetailBean.getPrice()));
            mProductNameTV.setVisibility(View.VISIBLE);
            mProductPriceTV.setVisibility(View.VISIBLE);

        } else if (isLast) {
            mImageView.setImageResource(R.drawable.home_subject_item_more);
            mImageView.setOnClickListener(view -> {
                PersonalWardrobeActivity.newActivity(itemView.getContext(), userID);
            });
            mProductNameTV.setVisibility(View.GONE);
            mProductPriceTV.setVisibility(View.GONE);
        }
    }
}
