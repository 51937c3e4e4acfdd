/*
 * Shows a draft's photos as 50dp thumbnails for display only. The constructor copies the second
 * entry of each non-empty String[] into its own list, so later changes to the passed list do not
 * reach the adapter. Delete buttons stay hidden and only position 0 shows the cover mark.
 */
package com.zenvoro.kkh.camera;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿对话框中的照片(只显示，保存路径为空的项不显示)
 */
public class CameraDraftRecyclerAdapter extends RecyclerView.Adapter<CameraViewHolder> {

    private Activity mContext;
    private List<String> photoPaths = new ArrayList<String>();

    public CameraDraftRecyclerAdapter(Activity context, List<String[]> list) {
        mContext = context;
        for (String[] path : list) {
            // An empty second entry marks an unused slot; e.g. slots [a, a, 0] and [, , 0] give
            // one photo, a.
            if (!path[1].equals("")) {
                photoPaths.add(path[1]);
            }
        }
    }

    @Override
    public CameraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_camera_photo, null);
        return new CameraViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CameraViewHolder holder, int position) {
        String path = photoPaths.get(position);
        Uri uri = path.contains("http") ? Uri.parse(path) : Uri.parse("file://" + path);
        int imageSize = PhoneUtils.dip2px(mContext, 50);
        // The resize options decode at thumbnail size, and passing the old controller lets a
        // recycled holder reuse it.
        holder.imageView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(imageSize, imageSize)).build())
                .setOldController(holder.imageView.getController())
                .build());
        holder.btnDelete.setVisibility(View.GONE);
        holder.btnCover.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }
}
