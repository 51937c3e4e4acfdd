/*
 * Shows a review's images as square thumbnails loaded from their URLs. Each tap gathers every
 * image URL, records an analytics hit that differs by whether the hosting EvaluateDetailActivity
 * reports master mode, and opens ImagePagerActivity at the tapped index. The context must be that
 * activity, since the click handler casts it both to EvaluateDetailActivity and to Activity.
 */
package com.zenvoro.kkh.evaluate.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.evaluate.bean.EvaluateDetailBean;
import com.zenvoro.kkh.evaluate.view.EvaluateDetailActivity;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.person.order.ImagePagerActivity;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluateDetailImagesAdapter extends RecyclerView.Adapter<EvaluateDetailImagesAdapter.PicViewHolder> {

    private Context mContext;
    private List<EvaluateDetailBean.DataBean.ReviewListBean.ImageListBean> mPics;
    private int imageWidth;
    private int screenWidth;

    /**
     * Pass -1 as imageWidth to size each image from the screen; any other value is used in pixels
     * for both sides.
     */
    public EvaluateDetailImagesAdapter(Context context, List<EvaluateDetailBean.DataBean.ReviewListBean.ImageListBean> pics, int imageWidth) {
        mContext = context;
        mPics = pics;
        this.imageWidth = imageWidth;
        // Usable width is the screen width less 40dp; if 40dp converts to 120px on a 1080px
        // screen, usable width is 960px and automatic thumbnails come out 320px square.
        screenWidth = PhoneUtils.getScreenWidth(mContext) - PhoneUtils.dip2px(mContext, 40);
    }


    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_detail_normal_product, null));
    }

    @Override
    public void onBindViewHolder(PicViewHolder holder, int position) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.productIV.getLayoutParams();
        if (-1 == imageWidth) {  //未指定宽度时，按可用宽度的1/3显示正方形图片
            layoutParams.width = screenWidth / 3;
            layoutParams.height = screenWidth / 3;
        } else {
            layoutParams.width = imageWidth;
            layoutParams.height = imageWidth;
        }

        holder.productIV.setLayoutParams(layoutParams);
        KKLogUtils.e("");
        // Each URL is parsed as it stands, so entries must hold full URIs for the drawee to load
        // them.
        holder.productIV.setImageURI(Uri.parse(mPics.get(position).getUrl()));

        holder.productIV.setOnClickListener(v -> {
            List<String> imageLst = new ArrayList<>();
            // The pager receives all URLs, not just the tapped one, so it can page through the
            // whole set starting at position.
            for (int i = 0; i < mPics.size(); i++) {
                imageLst.add(mPics.get(i).getUrl());
            }
            //主客态分别打点
            if (((EvaluateDetailActivity)mContext).isMaster()) {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("主态评价详情_买家图片", "主态评价详情_买家图片", "主态评价详情");
            } else {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("客态评价详情_买家图片", "客态评价详情_买家图片", "客态评价详情");
            }
            ImagePagerActivity.newActivity((Activity) mContext, imageLst, position);
        });
    }

    @Override
    public int getItemCount() {
        return mPics.size();
    }

    public class PicViewHolder extends RecyclerView.ViewHolder {
        private MySimpleDraweeView productIV;

        public PicViewHolder(View itemView) {
            super(itemView);
            productIV = (MySimpleDraweeView) itemView.findViewById(R.id.productIV);

        }
    }
}
