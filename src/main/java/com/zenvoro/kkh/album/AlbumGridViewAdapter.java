/*
 * Binds each ImageItem of the current folder to a grid cell with a downscaled thumbnail and a
 * choose toggle. A cell counts as chosen when its path equals the first element of some entry in
 * the shared Bimp.cameraAndAlbumPhotoPaths. A tap on the toggle passes the position to the owning
 * AlbumActivity's addSelectBmp or removeSelectBmp, then redraws the whole grid so every toggle
 * reads the shared list again. setFolderData swaps the list shown when another folder is picked.
 */
package com.zenvoro.kkh.album;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.camera.CameraUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;

/**
 * 相机胶卷图片网格适配器；选中状态以 Bimp.cameraAndAlbumPhotoPaths 中的原图路径为准
 */
public class AlbumGridViewAdapter extends BaseAdapter {
    /**
     * The constructor casts its Context to AlbumActivity, so building this adapter from any other
     * Context throws ClassCastException.
     */
    private AlbumActivity mContext;
    private ArrayList<ImageItem> dataList;

    public AlbumGridViewAdapter(Context context, ArrayList<ImageItem> dataList) {
        mContext = (AlbumActivity) context;
        this.dataList = dataList;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, then makes the grid bind again
     * from the new list.
     */
    public void setFolderData(ArrayList<ImageItem> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A plain equals on the path strings, so the same file reached through a differently written
     * path does not count as chosen.
     */
    private boolean isSelected(String path) {
        for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
            if (Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals(path)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_camera_select_imageview, parent, false);
        }
        SimpleDraweeView imageView = (SimpleDraweeView) convertView.findViewById(R.id.image_view);
        ImageView choose = (ImageView) convertView.findViewById(R.id.choosedbt);
        final ImageItem item = dataList.get(position);

        // ResizeOptions asks Fresco to decode at about 100dp square instead of full size.
        // setOldController lets a recycled cell reuse its controller.
        int reSize = PhoneUtils.dip2px(mContext, 100);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + item.imagePath))
                .setResizeOptions(new ResizeOptions(reSize, reSize)).build();
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(imageView.getController())
                .build());

        // The value is captured at bind time; the notifyDataSetChanged after each toggle rebinds
        // every cell, so the listener never acts on a stale flag for long.
        final boolean selected = isSelected(item.imagePath);
        choose.setImageResource(selected ? R.drawable.plugin_camera_choosed : R.drawable.plugin_camera_choose);
        choose.setOnClickListener(v -> {
            if (selected) {
                mContext.removeSelectBmp(position);
            } else {
                // The cap is 3 in order mode and 10 otherwise. For example, in order mode with
                // CameraUtils.getPhotoNum() at 3, the check 3 >= 3 shows the toast and returns
                // before anything is added or redrawn.
                int maxNum = mContext.isOrder() ? 3 : 10;
                if (CameraUtils.getPhotoNum() >= maxNum) {
                    ToastUtil.showToastText("最多选择" + maxNum + "张图片");
                    return;
                }
                mContext.addSelectBmp(position);
            }
            notifyDataSetChanged();
        });
        return convertView;
    }
}
