/*
 * Shows a list of images as square thumbnails. Their side is either the fixed imageWidth or, when
 * that is -1, a third of the screen width less 40dp. The constructor works out that reduced width
 * once. showAllImages decides whether every image gets a tile or only the first three do. Tapping
 * a thumbnail opens the pager over the whole list at the tapped index.
 */
package com.zenvoro.kkh.focus.new2.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.ImageBean;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.person.order.ImagePagerActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;

import java.util.List;

public class NormalDynamicPicAdapter extends RecyclerView.Adapter<NormalDynamicPicAdapter.PicViewHolder> {

    private Context mContext;
    private int imageWidth;
    private List<ImageBean> mPics;
    private boolean showAllImages;

    /**
     * Screen width minus 40dp, computed once in the constructor and used only when imageWidth is
     * -1.
     */
    private int screenWidth;

    public NormalDynamicPicAdapter(Context context, List<ImageBean> pics, int imageWidth, boolean showAllImages) {
        this.mContext = context;
        this.mPics = pics;
        this.imageWidth = imageWidth;
        this.showAllImages = showAllImages;

        // For a 1080px-wide screen where 40dp is 120px, this gives 960, so each auto-sized
        // thumbnail is 320px square.
        screenWidth = PhoneUtils.getScreenWidth(mContext) - PhoneUtils.dip2px(mContext, 40);
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_detail_normal_product, null));
    }

    @Override
    public void onBindViewHolder(PicViewHolder holder, int position) {

        // Both dimensions are written on every bind, so a recycled holder never keeps a size from
        // an earlier bind.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.productIV.getLayoutParams();
        // -1 means no fixed size was given and switches to the one-third sizing.
        if(-1 == imageWidth){
            params.width = screenWidth / 3;
            params.height = screenWidth / 3;
        } else {
            params.width = imageWidth;
            params.height = imageWidth;
        }
        holder.productIV.setLayoutParams(params);

        KKLogUtils.e("");
        holder.productIV.setImageURI(Uri.parse(FileUtils.scaleImageUrl(mPics.get(position).getUrl(), "200w")));
        // The full mPics list is passed, not just the three shown, so the pager can reach images
        // hidden from the grid. The cast needs the adapter to have been built with an Activity.
        holder.productIV.setOnClickListener(v ->
                ImagePagerActivity.newImageBeanActivity((Activity) mContext, mPics, position));
    }

    @Override
    public int getItemCount() {
        // With 5 images this returns 5 when showAllImages is true and 3 when it is false; with 2
        // images it returns 2 either way.
        return showAllImages ? mPics.size() : (mPics.size() <= 3 ? mPics.size() : 3);
    }

    public class PicViewHolder extends RecyclerView.ViewHolder {
        private MySimpleDraweeView productIV;

        public PicViewHolder(View itemView) {
            super(itemView);
            productIV = (MySimpleDraweeView) itemView.findViewById(R.id.productIV);
        }
    }

}
