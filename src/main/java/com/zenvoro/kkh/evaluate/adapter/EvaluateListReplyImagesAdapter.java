/*
 * Shows up to three images attached to a reply inside an evaluation list entry and opens them full
 * screen on tap. The tile side is either the given imageWidth or a third of the screen width less
 * 60 dp. Tapping a tile builds the full URL list, records an analytics hit whose labels depend on
 * the list activity's isMaster flag, and launches ImagePagerActivity at that index.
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
import com.zenvoro.kkh.evaluate.bean.EvaluateListBean;
import com.zenvoro.kkh.evaluate.view.EvaluateListActivity;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.person.order.ImagePagerActivity;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluateListReplyImagesAdapter extends RecyclerView.Adapter<EvaluateListReplyImagesAdapter.PicViewHolder> {

    private List<EvaluateListBean.DataBean.ReplyListBean.ImageListBean> mPics;
    private Context mContext;
    /**
     * Fixed tile side in pixels, or -1 for auto sizing from screenWidth.
     */
    private int imageWidth;
    private int screenWidth;

    public EvaluateListReplyImagesAdapter(Context mContext, List<EvaluateListBean.DataBean.ReplyListBean.ImageListBean> mPics, int imageWidth) {
        this.mContext = mContext;
        this.mPics = mPics;
        this.imageWidth = imageWidth;
        // With a screen width of 1080 and 180 from dip2px, this is 900, so auto tiles are 300 px
        // square, narrower than the buyer images that subtract only 40 dp.
        screenWidth = PhoneUtils.getScreenWidth(mContext) - PhoneUtils.dip2px(mContext,60);
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_detail_normal_product, null));
    }

    @Override
    public void onBindViewHolder(PicViewHolder holder, final int position) {

        LinearLayout.LayoutParams para;
        // The cast assumes productIV sits directly in a LinearLayout within the item layout.
        para = (LinearLayout.LayoutParams) holder.productIV.getLayoutParams();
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

            // The list holds every reply image, not only the three shown, so the pager can page
            // beyond the grid.
            for (int i = 0; i < mPics.size(); i++) {
                image_1.add(mPics.get(i).getUrl());
            }

            // mContext must be an EvaluateListActivity, or the cast throws.
            if (((EvaluateListActivity)mContext).isMaster) {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("主态评价列表_卖家图片", "主态评价列表_卖家图片","主态评价列表");
            } else {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("客态评价列表_卖家图片", "客态评价列表_卖家图片","客态评价列表");
            }
            ImagePagerActivity.newActivity((Activity) mContext, image_1, position);
        });
    }


    @Override
    public int getItemCount() {
        // At most three tiles are shown, whatever the list size.
        return mPics.size()<=3?mPics.size():3;
    }

    public class PicViewHolder extends RecyclerView.ViewHolder {
        private MySimpleDraweeView productIV;

        public PicViewHolder(View itemView) {
            super(itemView);
            productIV = (MySimpleDraweeView) itemView.findViewById(R.id.productIV);
        }
    }
}
