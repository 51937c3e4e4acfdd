/*
 * Shows images picked from local storage as thumbnails, each with a delete button, for the
 * evaluation input area. setData swaps in a new path list and refreshes, onBindViewHolder decodes
 * each path through Fresco at a reduced size, and a delete tap calls deletePhoto on the hosting
 * EvaluateDetailActivity with the row's position, so that activity must be the context.
 */
package com.zenvoro.kkh.evaluate.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.evaluate.view.EvaluateDetailActivity;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class EvaluateDetailInputImagesAdapter extends RecyclerView.Adapter<EvaluateDetailInputImagesAdapter.MyViewHolder> {

    private List<String> list = new ArrayList<>();
    private Context mContext;

    public EvaluateDetailInputImagesAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show up only after
     * another refresh.
     */
    public void setData(List<String> iamgList){
        this.list = iamgList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the layout's own size parameters.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_evaluate_input_photo, parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        //加载本地图片
        Uri uri = Uri.parse("file://" + list.get(position));
        int width = PhoneUtils.dip2px(mContext, 72);
        // Resizing to 72dp square makes Fresco decode a small bitmap instead of the full-size
        // photo.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, width)).build();

        // Passing the view's old controller lets Fresco reuse it when a recycled row is rebound.
        DraweeController postingdraweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(holder.imageView.getController()).build();

        holder.imageView.setController(postingdraweeController);

        holder.iv_delete.setVisibility(View.VISIBLE);
        holder.imageView.setOnClickListener((view) -> {});

        holder.iv_delete.setOnClickListener((view) -> ((EvaluateDetailActivity)mContext).deletePhoto(position));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;
        ImageView iv_delete;

        public MyViewHolder(View view) {
            super(view);
            imageView = (SimpleDraweeView) view.findViewById(R.id.iv_photo_item);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        }

    }

}
