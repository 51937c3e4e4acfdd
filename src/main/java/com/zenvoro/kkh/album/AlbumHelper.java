/*
 * Lazily created singleton that queries MediaStore's external images and groups their file paths
 * by bucket display name into ImageBucket objects. init must run first, because cr stays null
 * until then.
 */
package com.zenvoro.kkh.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 读取系统相册(MediaStore)中的图片，按文件夹分组
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private ContentResolver cr;

	private AlbumHelper() {
	}

	/**
	 * Not synchronized; the single instance is created on the first call.
	 */
	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		cr = context.getContentResolver();
	}

	/**
	 * 图片文件夹列表，最新的图片在前；每次都从相册重新读取，refresh 不影响结果
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
		String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		// Rows come newest DATE_MODIFIED first, and LinkedHashMap keeps insertion order. So
		// folders are ordered by their newest image, and each folder's list is newest first.
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// A null cursor gives an empty list rather than an error.
		if (cur != null) {
			while (cur.moveToNext()) {
				String path = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				String bucketName = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
				ImageBucket bucket = bucketList.get(bucketName);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = bucketName;
					bucket.imageList = new ArrayList<ImageItem>();
					bucketList.put(bucketName, bucket);
				}
				ImageItem imageItem = new ImageItem();
				imageItem.imagePath = path;
				bucket.imageList.add(imageItem);
				// count is kept equal to imageList.size(), since both grow together here.
				bucket.count++;
			}
			cur.close();
		}
		return new ArrayList<ImageBucket>(bucketList.values());
	}
}
