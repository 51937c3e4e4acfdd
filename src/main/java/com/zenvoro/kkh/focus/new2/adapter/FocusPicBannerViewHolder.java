/*
 * Shows one banner image in a Fresco SimpleDraweeView, loaded from a banner bean, a URI string or
 * a drawable resource. Only the bean variant sets a click listener. That listener logs a hit
 * carrying the banner id and opens the event web page with the bean's link, picture, name and
 * share fields.
 */
package com.zenvoro.kkh.focus.new2.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.focus.new2.model.BannersBean;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class FocusPicBannerViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView bannerIV;

    public FocusPicBannerViewHolder(View itemView) {
        super(itemView);
        bannerIV = (SimpleDraweeView)itemView.findViewById(R.id.bannerIV);
    }
    /**
     * A null bean leaves the image unchanged and installs a listener that does nothing, replacing
     * any earlier one.
     */
    public void setData(final BannersBean bannersBean){
        if (null != bannersBean){
            KKLogUtils.e("SimpleDraweeView");
            bannerIV.setImageURI(Uri.parse(FileUtils.scaleImageUrl(bannersBean.getPic(), "700w")));
        }

        itemView.setOnClickListener(view -> {
            if (null == bannersBean) {
                return;
            }
            PhoneUtils.KKHSimpleHitBuilder("记录banner_" + bannersBean.getId(), "预留banner埋点");
            EventWebViewActivity.newActivity(itemView.getContext(), bannersBean.getUrl(),
                    bannersBean.getPic(), bannersBean.getName(), bannersBean.getId(),
                    bannersBean.getWeixin(), bannersBean.getFriends(),
                    bannersBean.getSina(), bannersBean.getShareUrl());
        });
    }

    public void setData(String str){
        KKLogUtils.e("SimpleDraweeView");
        bannerIV.setImageURI(Uri.parse(str));
    }
    /**
     * Neither this variant nor the String variant touches the click listener, so a recycled holder
     * keeps its previous one unless the caller sets a new one.
     */
    public void setData(int drawable){
        KKLogUtils.e("SimpleDraweeView");

        bannerIV.setImageResource(drawable);
    }
}
