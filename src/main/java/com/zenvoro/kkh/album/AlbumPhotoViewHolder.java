/*
 * Holds one photo row's views for AlbumPhotoRecyclerAdapter: the Fresco image, the delete button
 * and the cover badge, each looked up once from item_camera_photo.
 */
package com.zenvoro.kkh.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zenvoro.kkh.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 相机胶卷照片视图布局管理类
 */
public class AlbumPhotoViewHolder extends RecyclerView.ViewHolder {

	public SimpleDraweeView imageView;
    public ImageView btnDelete;
    /**
     * Redeclares itemView with the same view that the superclass stores.
     */
    public View itemView;
    public ImageView btnCover;
    

    public AlbumPhotoViewHolder(View itemView) {
        super(itemView);
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.photo);
        btnDelete = (ImageView) itemView.findViewById(R.id.photo_delete);
        this.itemView = itemView;
        btnCover = (ImageView) itemView.findViewById(R.id.photo_cover);
    }
}
