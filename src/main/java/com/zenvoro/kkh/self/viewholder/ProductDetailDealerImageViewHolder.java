/*
 * Row holder for one image in a dealer post's image list. setData loads the image's URL through
 * scaleImageUrl with a "200w" hint.
 */
package com.zenvoro.kkh.self.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.self.bean.ProductDetailDealerBean;
import com.zenvoro.kkh.utils.FileUtils;

public class ProductDetailDealerImageViewHolder extends RecyclerView.ViewHolder {

    private MySimpleDraweeView mPicIv;

    public ProductDetailDealerImageViewHolder(View itemView) {
        super(itemView);
        mPicIv = (MySimpleDraweeView) itemView.findViewById(R.id.product_detail_dealer_image);
    }

    /**
     * Each bind replaces the previous image URI, so a recycled holder shows the new image.
     */
    public void setData(ProductDetailDealerBean.DataBean.ShowBean.ImagesBean imagesBean) {
        mPicIv.setImageURI(Uri.parse(FileUtils.scaleImageUrl(imagesBean.getUrl(), "200w")));
    }
}
