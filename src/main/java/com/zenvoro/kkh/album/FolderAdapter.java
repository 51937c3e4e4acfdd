/*
 * Lists the folders held in the static AlbumActivity.contentList. bindFolder fills each row with
 * the folder's first image, its name and its count; FolderAdapterForComment reuses it. Tapping a
 * row copies that folder's images into the static AlbumActivity.dataList, then calls setFolderData
 * and dismissAlbum on the activity.
 */
package com.zenvoro.kkh.album;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;

/**
 * 相机胶卷的文件夹列表，点击后网格只显示该文件夹的图片
 */
public class FolderAdapter extends BaseAdapter {
    /**
     * The cast ties this adapter to AlbumActivity; any other Context throws ClassCastException in
     * the constructor.
     */
    private AlbumActivity mContext;

    public FolderAdapter(Context context) {
        mContext = (AlbumActivity) context;
    }

    @Override
    public int getCount() {
        return AlbumActivity.contentList.size();
    }

    @Override
    public Object getItem(int position) {
        return AlbumActivity.contentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return bindFolder(mContext, convertView, parent, AlbumActivity.contentList.get(position), v -> {
            // A copy is taken so that later changes to dataList leave the bucket's own imageList
            // intact. It is assigned before setFolderData runs.
            AlbumActivity.dataList = new ArrayList<ImageItem>(AlbumActivity.contentList.get(position).imageList);
            mContext.setFolderData(AlbumActivity.contentList.get(position).bucketName);
            mContext.dismissAlbum();
        });
    }

    /**
     * 文件夹一行：首张图片、名称和数量
     */
    static View bindFolder(Context context, View convertView, ViewGroup parent, ImageBucket bucket, View.OnClickListener listener) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.plugin_camera_select_folder, parent, false);
        }
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.file_image);
        // An empty bucket shows the no-pictures drawable instead of requesting a file.
        if (bucket.imageList.size() > 0) {
            // The first image is decoded at about 60dp square, smaller than the grid thumbnails.
            int reSize = PhoneUtils.dip2px(context, 60);
            image.setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + bucket.imageList.get(0).imagePath))
                            .setResizeOptions(new ResizeOptions(reSize, reSize)).build())
                    .setOldController(image.getController())
                    .build());
        } else {
            image.setImageResource(R.drawable.plugin_camera_no_pictures);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(bucket.bucketName);
        ((TextView) convertView.findViewById(R.id.filenum)).setText(String.valueOf(bucket.count));
        // The listener is set on every bind, so a recycled row never keeps the previous folder's
        // click target.
        convertView.setOnClickListener(listener);
        return convertView;
    }
}
