/*
 * Shows one picture cell in an image grid: it loads an image from a URL, sets a fixed caption and,
 * on tap, opens the full-screen image pager over every URL it was given at construction. The
 * adapter calls setData on each bind, and the URL stored there picks the pager's starting index.
 */
package com.zenvoro.kkh.focus.square;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.ImageBean;
import com.zenvoro.kkh.person.order.ImagePagerActivity;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class FocusIconContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final SimpleDraweeView mCardView;
    private final TextView             mPriceTV;
    private       Context              mContext;
    private String url;

    /**
     * URL strings copied from the ImageBean list; null or empty input leaves this list empty.
     */
    private List imagesURL;

    public FocusIconContentViewHolder(View itemView,List<ImageBean> images,Context context) {
        super(itemView);
        mCardView = (SimpleDraweeView) itemView.findViewById(R.id.cdv_icon);
        mPriceTV = (TextView) itemView.findViewById(R.id.tv_price);
        imagesURL = new ArrayList<>();

        if(images!=null&&images.size()>0) {
            for (ImageBean imageBean : images) {
                imagesURL.add(imageBean.getUrl());
            }
        }
        mContext=context;
        itemView.setOnClickListener(this);
    }

    public void setData(String url) {
        this.url = url;
        KKLogUtils.e("SimpleDraweeView");
        mCardView.setImageURI(Uri.parse(url));
        mPriceTV.setText("阿迪达斯300");
    }

    /**
     * indexOf returns the first matching URL, so with duplicate URLs the pager starts at the
     * earliest copy; mContext must be an Activity for the cast to succeed.
     */
    @Override
    public void onClick(View v) {
        //查看大图
        ImagePagerActivity.newActivity((Activity) mContext,imagesURL,imagesURL.indexOf(url));
    }
}
