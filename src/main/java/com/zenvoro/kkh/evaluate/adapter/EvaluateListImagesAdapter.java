/*
 * Shows up to three buyer images of one evaluation list entry as square thumbnails and opens a
 * full-screen pager on tap. Each bind takes the tile side from imageWidth or from a third of the
 * usable width, then loads the URL and sets a click handler. The handler collects all image URLs,
 * sends an analytics hit labelled by the list activity's isMaster flag, and starts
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
import com.zenvoro.kkh.evaluate.bean.EvaluateListBean;
import com.zenvoro.kkh.evaluate.view.EvaluateListActivity;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.person.order.ImagePagerActivity;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluateListImagesAdapter extends RecyclerView.Adapter<EvaluateListImagesAdapter.PicViewHolder> {

    private List<EvaluateListBean.DataBean.ImageListBean> mPics;
    private Context mContext;
    /**
     * Fixed tile side in pixels, or -1 to use a third of screenWidth.
     */
    private int imageWidth;
    private int screenWidth;

    public EvaluateListImagesAdapter(Context mContext, List<EvaluateListBean.DataBean.ImageListBean> mPics, int imageWidth) {
        this.mContext = mContext;
        this.mPics = mPics;
        this.imageWidth = imageWidth;
        // Usable width is the screen width minus 40 dp. With a screen width of 1080 and 120 from
        // dip2px, it is 960, giving 320 px tiles in auto mode.
        screenWidth = PhoneUtils.getScreenWidth(mContext) - PhoneUtils.dip2px(mContext,40);
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_detail_normal_product, null));
    }

    @Override
    public void onBindViewHolder(PicViewHolder holder, final int position) {

        LinearLayout.LayoutParams para;
        // Needs productIV's parent in the item layout to be a LinearLayout.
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

            // Images past the third are included too, so the pager can reach ones the grid does
            // not show.
            for (int i = 0; i < mPics.size(); i++) {
                image_1.add(mPics.get(i).getUrl());
            }
            // mContext must be an EvaluateListActivity, otherwise this cast throws.
            if (((EvaluateListActivity)mContext).isMaster) {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("主态评价列表_买家图片", "主态评价列表_买家图片","主态评价列表");
            } else {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("客态评价列表_买家图片", "客态评价列表_买家图片","客态评价列表");
            }
            ImagePagerActivity.newActivity((Activity) mContext, image_1, position);
        });
    }


    @Override
    public int getItemCount() {
        // Caps the grid at three tiles: five images show three, and two images show two.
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
