/*
 * Folder list for the comment, dynamic and evaluate albums, with rows drawn by
 * FolderAdapter.bindFolder from AlbumActivityForComment.contentList. A tap hands a copy of the
 * folder's images to the matching photo page through that page's static dataList. It then starts
 * the page for a result with the folder name and the host's current photo count, and closes the
 * folder list.
 */
package com.zenvoro.kkh.album;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvoro.kkh.evaluate.view.AlbumActivityForEvaluateActivity;
import com.zenvoro.kkh.evaluate.view.ShowAllPhotoForEvaluateActivity;
import com.zenvoro.kkh.person.view.AlbumActivityForDynamic;
import com.zenvoro.kkh.person.view.ShowAllPhotoForDynamic;

import java.util.ArrayList;

/**
 * 评论、动态、评价相册的文件夹列表，点击后打开该文件夹的图片页
 */
public class FolderAdapterForComment extends BaseAdapter {
    /**
     * Request code for startActivityForResult; the host's result handling has to use the same
     * value.
     */
    private static final int SELECT_FROM_ALBUM = 501;
    private AlbumActivityForComment mContext;

    public FolderAdapterForComment(AlbumActivityForComment context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return AlbumActivityForComment.contentList.size();
    }

    @Override
    public Object getItem(int position) {
        return AlbumActivityForComment.contentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ImageBucket bucket = AlbumActivityForComment.contentList.get(position);
        return FolderAdapter.bindFolder(mContext, convertView, parent, bucket, v -> {
            // A copy is taken so the opened page can change its list without touching the bucket.
            ArrayList<ImageItem> imageList = new ArrayList<ImageItem>(bucket.imageList);
            Intent intent;
            // Dynamic and evaluate hosts are checked first; any other host opens
            // ShowAllPhotoActivity.
            if (mContext instanceof AlbumActivityForDynamic) {
                // The list travels in a static field, not in the Intent, so it has to be assigned
                // before the page starts.
                ShowAllPhotoForDynamic.dataList = imageList;
                intent = new Intent(mContext, ShowAllPhotoForDynamic.class);
            } else if (mContext instanceof AlbumActivityForEvaluateActivity) {
                ShowAllPhotoForEvaluateActivity.dataList = imageList;
                intent = new Intent(mContext, ShowAllPhotoForEvaluateActivity.class);
            } else {
                ShowAllPhotoActivity.dataList = imageList;
                intent = new Intent(mContext, ShowAllPhotoActivity.class);
            }
            intent.putExtra("folderName", bucket.bucketName);
            intent.putExtra("photoNum", mContext.getPhotoNum());
            mContext.startActivityForResult(intent, SELECT_FROM_ALBUM);
            mContext.dismissAlbum();
        });
    }
}
