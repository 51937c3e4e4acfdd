/*
 * Shows and edits the shared Bimp.cameraAndAlbumPhotoPaths slots as 76dp thumbnails, each with a
 * delete button and the first with a cover mark. The item count is the number of filled slots, so
 * positions only line up while every filled slot sits before every empty one. addItem fills the
 * first empty slot, and delete removes a slot and appends an empty one, keeping the list length
 * fixed and filled slots in front.
 */
package com.zenvoro.kkh.camera;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.album.Bimp;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 相机页底部已拍照片(Bimp.cameraAndAlbumPhotoPaths 中非空的项，排在前面)
 */
public class CameraRecyclerAdapter extends RecyclerView.Adapter<CameraViewHolder> {

    private Context mContext;

    public CameraRecyclerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public CameraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_camera_photo, null);
        return new CameraViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CameraViewHolder holder, final int position) {
        String[] photoPath = Bimp.cameraAndAlbumPhotoPaths.get(position);
        // Paths containing "http" are used as URLs, any other path as a local file.
        Uri uri = photoPath[1].contains("http") ? Uri.parse(photoPath[1]) : Uri.parse("file://" + photoPath[1]);
        int imageSize = PhoneUtils.dip2px(mContext, 76);
        holder.imageView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(imageSize, imageSize)).build())
                .setOldController(holder.imageView.getController())
                .build());
        holder.btnCover.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.btnDelete.setVisibility(View.VISIBLE);
        holder.btnDelete.setOnClickListener(v -> {
            Bimp.cameraAndAlbumPhotoPaths.remove(position);
            // Appending an empty slot keeps the list length; e.g. [A, B, empty] with A deleted
            // becomes [B, empty, empty] and the count drops to 1.
            Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
            notifyDataSetChanged();
            // After the last photo is removed, a CameraActivity host is asked to show its classify
            // view.
            if (getPhotosNum() == 0 && mContext instanceof CameraActivity) {
                ((CameraActivity) mContext).showClassify();
            }
        });
    }

    @Override
    public int getItemCount() {
        return getPhotosNum();
    }

    public int getPhotosNum() {
        return CameraUtils.getPhotoNum();
    }

    public void notifyDataChange() {
        notifyDataSetChanged();
    }

    /**
     * 把拍好的照片放进第一个空位
     */
    public void addItem(String path) {
        // With no empty slot the photo is not stored, though the list still refreshes.
        for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
            if (Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                Bimp.cameraAndAlbumPhotoPaths.set(i, new String[]{path, path, "0"});
                break;
            }
        }
        notifyDataSetChanged();
    }
}
