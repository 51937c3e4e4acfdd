package com.zenvoro.kkh.home.viewHolder;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.GoodsBean;
import com.zenvoro.kkh.utils.FileUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Full-width picture banner.
 */
public class PicBannerViewHolder extends BaseHolder {
    SimpleDraweeView bannerIV;

    public PicBannerViewHolder(View itemView) {
        super(itemView);
        bannerIV = (SimpleDraweeView) itemView.findViewById(R.id.bannerIV);
    }

    @Override
    public void setData(Context context, GoodsBean.DataBean.ListBean.ListDataBean data, GoodsBean.DataBean.TitleBean title) {
        super.setData(context,data,title);
        // With a null pic the image is cleared, so a reused holder does not keep the picture from
        // its earlier row.
        if (data.pic != null) {
            bannerIV.setImageURI(Uri.parse(FileUtils.scaleImageUrl(data.pic,"700w")));
        } else {
            bannerIV.setImageURI((Uri) null);
        }
    }
}
