/*
 * Binds a banner row. If the item has a pic, its URL is passed through FileUtils.scaleImageUrl
 * with "700w" and loaded into the MySimpleDraweeView found under R.id.bannerIV. With no pic the
 * image is cleared. The base class's setData runs first with the same arguments.
 */
package com.zenvoro.kkh.home.viewHolder;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.GoodsBean;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.KKLogUtils;

public class TarentoBannerViewHolder extends BaseHolder {
    private MySimpleDraweeView msdBanner;

    public TarentoBannerViewHolder(View itemView) {
        super(itemView);
        msdBanner = (MySimpleDraweeView) itemView.findViewById(R.id.bannerIV);
    }

    @Override
    public void setData(Context context, GoodsBean.DataBean.ListBean.ListDataBean data, GoodsBean.DataBean.TitleBean title) {
        super.setData(context,data,title);
        // With a null pic the image is cleared, so a recycled holder does not keep its earlier picture.
        if (data.pic != null) {
            KKLogUtils.e("");
            msdBanner.setImageURI(Uri.parse(FileUtils.scaleImageUrl(data.pic, "700w")));
        } else {
            msdBanner.setImageURI((Uri) null);
        }
    }
}
