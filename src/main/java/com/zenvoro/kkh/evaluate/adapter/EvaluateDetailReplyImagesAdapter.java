/*
 * Shows the images of one reply on the evaluation detail screen as square thumbnails and opens a
 * full-screen pager when one is tapped. The constructor works out the base width once. Each bind
 * sizes its thumbnail, loads its URL and sets a click handler. That handler collects every image
 * URL, sends an analytics hit picked by the hosting activity's isMaster() result, and starts
 * ImagePagerActivity at the tapped position.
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

public class EvaluateDetailReplyImagesAdapter extends RecyclerView.Adapter<EvaluateDetailReplyImagesAdapter.PicViewHolder> {

    private List<EvaluateDetailBean.DataBean.ReviewListBean.ReplyListBean.ImageListBean> mPics;
    private Context mContext;
    /**
     * Fixed side of each square tile in pixels, or -1 to derive the side from screenWidth.
     */
    private int imageWidth;
    private int screenWidth;

    public EvaluateDetailReplyImagesAdapter(Context mContext, List<EvaluateDetailBean.DataBean.ReviewListBean.ReplyListBean.ImageListBean> mPics, int imageWidth) {
        this.mContext = mContext;
        this.mPics = mPics;
        this.imageWidth = imageWidth;
        // Usable row width is the screen width minus 60 dp. For example, if getScreenWidth gives
        // 1080 and dip2px gives 180, this is 900, so auto-sized tiles are 300 px square.
        screenWidth = PhoneUtils.getScreenWidth(mContext) - PhoneUtils.dip2px(mContext,60);
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_detail_normal_product, null));
    }

    @Override
    public void onBindViewHolder(PicViewHolder holder, final int position) {

        LinearLayout.LayoutParams para;
        // The cast requires productIV's parent in the item layout to be a LinearLayout.
        para = (LinearLayout.LayoutParams) holder.productIV.getLayoutParams();
        // A value of -1 fits three equal square tiles into the usable width; any other value is
        // used as both width and height.
        if (-1 == imageWidth) {
            para.width = screenWidth / 3;
            para.height = screenWidth / 3;
        } else {
            para.width = imageWidth;
            para.height = imageWidth;
        }
        holder.productIV.setLayoutParams(para);

        KKLogUtils.e("");

        holder.productIV.setImageURI(Uri.parse(mPics.get(position).getUrl()));
        holder.productIV.setOnClickListener(v -> {

            List<String> image_1 = new ArrayList<>();

            // URLs are gathered in list order so the pager index matches the adapter position.
            for (int i = 0; i < mPics.size(); i++) {
                image_1.add(mPics.get(i).getUrl());
            }

            // mContext must be an EvaluateDetailActivity, or this cast throws ClassCastException.
            if (((EvaluateDetailActivity)mContext).isMaster()) {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("主态评价详情_卖家图片", "主态评价详情_卖家图片","主态评价详情");
            } else {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("客态评价详情_卖家图片", "客态评价详情_卖家图片","客态评价详情");
            }

            ImagePagerActivity.newActivity((Activity) mContext, image_1, position);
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
