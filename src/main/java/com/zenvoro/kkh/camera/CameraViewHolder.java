/*
 * Holds the views of one photo item (image, delete button, mask, cover mark, content area), looked
 * up once in the constructor so each bind reuses them; any id missing from the inflated layout
 * leaves its field null.
 */
package com.zenvoro.kkh.camera;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvoro.kkh.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 相机/编辑页底部照片视图
 */
public class CameraViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView imageView;
    public View btnDelete;
    public View photoMask;
    public View btnCover;
    public View imageContent;

    public CameraViewHolder(View itemView) {
        super(itemView);
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.photo);
        btnDelete = itemView.findViewById(R.id.photo_delete);
        photoMask = itemView.findViewById(R.id.photo_mask);
        btnCover = itemView.findViewById(R.id.photo_cover);
        imageContent = itemView.findViewById(R.id.image_content);
    }
}
